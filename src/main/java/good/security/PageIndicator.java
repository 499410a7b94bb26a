package good.security;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per pager page; the current page's dot is lit.
 */
public class PageIndicator extends LinearLayout {

    private int count;
    private int current;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCount(int count) {
        if (this.count == count) {
            return;
        }
        this.count = count;
        removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        setCurrentIndex(current);
    }

    public void setCurrentIndex(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(i == index
                    ? com.cleanerapp.filesgo.R.drawable.home_dot_on : com.cleanerapp.filesgo.R.drawable.home_dot_off);
        }
    }
}
