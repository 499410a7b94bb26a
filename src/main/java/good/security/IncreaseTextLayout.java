package good.security;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A size shown as a large number followed by its small unit, e.g. "12.3" "MB".
 */
public class IncreaseTextLayout extends LinearLayout {

    private final TextView titleView;
    private final TextView unitView;

    public IncreaseTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        titleView = new TextView(context);
        unitView = new TextView(context);
        addView(titleView);
        addView(unitView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setUnit(String unit) {
        unitView.setText(unit);
    }

    /** Text size of the number, in sp. */
    public void setTitleSize(int sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /** Text size of the unit, in sp. */
    public void setUnitSize(int sp) {
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setUnitColor(int color) {
        unitView.setTextColor(color);
    }
}
