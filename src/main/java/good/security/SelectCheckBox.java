package good.security;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

    private boolean checked;
    private CheckState type = CheckState.UN_CHECK;
    private int selectedResId = com.cleanerapp.filesgo.R.drawable.select_checkbox_checked;
    private int partlySelectedResId = com.cleanerapp.filesgo.R.drawable.select_checkbox_partly;
    private Drawable unSelectedDrawable;

    /** Checked shows the checked image, or the partly image when the type is PARTLY_CHECK. */
    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshImage();
    }

    public boolean isChecked() {
        return checked;
    }

    /** The state drawn while checked: CHECK or PARTLY_CHECK. */
    public void setType(CheckState type) {
        this.type = type;
        refreshImage();
    }

    public void setSelectedResId(int resId) {
        selectedResId = resId;
        refreshImage();
    }

    public void setPartlySelectedResId(int resId) {
        partlySelectedResId = resId;
        refreshImage();
    }

    public void setUnSelectedDrawable(Drawable drawable) {
        unSelectedDrawable = drawable;
        refreshImage();
    }

    private void refreshImage() {
        if (!checked) {
            if (unSelectedDrawable != null) {
                setImageDrawable(unSelectedDrawable);
            } else {
                setImageResource(com.cleanerapp.filesgo.R.drawable.select_checkbox_unchecked);
            }
        } else if (type == CheckState.PARTLY_CHECK) {
            setImageResource(partlySelectedResId);
        } else {
            setImageResource(selectedResId);
        }
    }
}
