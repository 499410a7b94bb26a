package good.security;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The large headline of the boost result (freed amount, percentage or "optimized").
 */
public class BoostTitleView extends TextView {

    public BoostTitleView(Context context) {
        super(context);
    }

    public BoostTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
