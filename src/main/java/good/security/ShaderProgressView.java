package good.security;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The battery saver's progress shader; its callback has no events.
 */
public class ShaderProgressView extends View {

    public interface Callback {
    }

    public ShaderProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
