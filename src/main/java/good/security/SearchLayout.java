package good.security;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Search entry in the title bar of the media clean pages; it holds its child views from the
 * layout.
 */
public class SearchLayout extends LinearLayout {

    public SearchLayout(Context context) {
        super(context);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
