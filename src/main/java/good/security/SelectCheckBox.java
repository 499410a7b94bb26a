package good.security;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A check box with a third, partly checked state, for a group whose children are checked in part.
 */
public class SelectCheckBox extends ImageView {

    public enum CheckState {
        CHECK, UN_CHECK, PARTLY_CHECK
    }

    public SelectCheckBox(Context context) {
        super(context);
    }

    public SelectCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
