/*
 * Shows a focusable, wrap-content popup of four sort choices (date, date reverse, size, name)
 * built from a content view passed in, and keeps exactly one choice highlighted through the views'
 * selected state. A user tap on an unselected choice moves the highlight and then calls the
 * matching SortListener method. selectOption moves the highlight without any callback.
 * setOptionsVisible hides or shows choices without touching the selection.
 */
package good.security;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;

/**
 * 排序window
 */
public class SortPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * While this is null, onClick ignores taps completely, so the highlight does not move either.
     */
    private SortListener listener;

    private TextView sizeView;
    private TextView dateReverseView;
    private TextView dateView;
    private TextView nameView;

    public SortPopupWindow(View view) {
        // The final true makes the popup focusable; its size wraps the passed-in content view.
        super(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        dateView = (TextView) view.findViewById(R.id.pop_layout_date);
        dateReverseView = (TextView) view.findViewById(R.id.pop_layout_date_reverse);
        sizeView = (TextView) view.findViewById(R.id.pop_layout_size);
        nameView = (TextView) view.findViewById(R.id.pop_layout_name);

        dateReverseView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        sizeView.setOnClickListener(this);
        nameView.setOnClickListener(this);


        // Size is the initial choice until selectOption or a tap changes it.
        sizeView.setSelected(true);

        setTouchable(true);
        setOutsideTouchable(true);
        // Outside touches are set to dismiss the popup; the empty drawable gives it a background,
        // which PopupWindow needs for that on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());

    }

    public void setListener(SortListener listener) {
        this.listener = listener;
    }

    // 0: date, 1: size, 2: name, 4: date reverse
    public void selectOption(int option) {
        // Moves the highlight without calling the listener; any other value, such as 3, reaches
        // default and leaves the highlight unchanged.
        switch (option) {
            case 0:
                dateView.setSelected(true);
                dateReverseView.setSelected(false);
                sizeView.setSelected(false);
                nameView.setSelected(false);
                break;

            case 4:
                dateView.setSelected(false);
                dateReverseView.setSelected(true);
                sizeView.setSelected(false);
                nameView.setSelected(false);
                break;

            case 1:
                dateView.setSelected(false);
                dateReverseView.setSelected(false);
                sizeView.setSelected(true);
                nameView.setSelected(false);
                break;

            case 2:
                dateView.setSelected(false);
                dateReverseView.setSelected(false);
                sizeView.setSelected(false);
                nameView.setSelected(true);
                break;

            default:
                break;
        }
    }



    /**
     * Hiding uses GONE so the remaining choices close up; a hidden choice keeps its selected
     * state, so hiding the highlighted one leaves no visible highlight.
     */
    public void setOptionsVisible(boolean dateVisible, boolean dateReverseVisible, boolean sizeVisible, boolean nameVisible) {
        if (dateVisible) {
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }

        if (dateReverseVisible) {
            dateReverseView.setVisibility(View.VISIBLE);
        } else {
            dateReverseView.setVisibility(View.GONE);
        }

        if (sizeVisible) {
            sizeView.setVisibility(View.VISIBLE);
        } else {
            sizeView.setVisibility(View.GONE);
        }

        if (nameVisible) {
            nameView.setVisibility(View.VISIBLE);
        } else {
            nameView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch acts only when a listener is set and the tapped choice is not already
        // selected, so re-tapping the current choice fires nothing. The other three choices are
        // cleared before the callback so exactly one stays selected. For example, tapping name
        // while size is highlighted clears size, selects name, then calls onNameSelected.
        int id = v.getId();
        if (id == R.id.pop_layout_date) {
            if (listener != null) {
                if (!dateView.isSelected()) {
                    dateView.setSelected(true);
                    dateReverseView.setSelected(false);
                    sizeView.setSelected(false);
                    nameView.setSelected(false);

                    listener.onDateSelected();
                }
            }
        }

        if (id == R.id.pop_layout_date_reverse) {
            if (listener != null) {
                if (!dateReverseView.isSelected()) {
                    dateView.setSelected(false);
                    dateReverseView.setSelected(true);
                    sizeView.setSelected(false);
                    nameView.setSelected(false);

                    listener.onDateReverseSelected();
                }
            }
        }

        if (id == R.id.pop_layout_size) {
            if (listener != null) {
                if (!sizeView.isSelected()) {
                    dateView.setSelected(false);
                    dateReverseView.setSelected(false);
                    sizeView.setSelected(true);
                    nameView.setSelected(false);
                    listener.onSizeSelected();
                }
            }
        }

        if (id == R.id.pop_layout_name) {
            if (listener != null) {
                if (!nameView.isSelected()) {
                    dateView.setSelected(false);
                    dateReverseView.setSelected(false);
                    sizeView.setSelected(false);
                    nameView.setSelected(true);
                    listener.onNameSelected();
                }
            }
        }
    }

    /**
     * Receives one call per real change of choice, made after the highlight has already moved;
     * nothing here dismisses the popup on a choice.
     */
    public interface SortListener {
        public void onDateSelected();
        public void onDateReverseSelected();
        public void onSizeSelected();
        public void onNameSelected();
    }
}
