package good.security;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import clean.CleanListFragment.SortOrder;

import com.cleanerapp.filesgo.R;

/**
 * Drop-down of the list orders (newest, oldest, largest, smallest first); the current one is
 * drawn in the page's colour, and a tap tells the listener and closes the popup.
 */
public class SortPopup extends PopupWindow implements View.OnClickListener {

    /** Told the order the user picked. */
    public interface SortPopupListener {
        void onSortChanged(SortOrder order);
    }

    private static final int[] OPTION_IDS = {R.id.sort_time_forward, R.id.sort_time_reverse,
            R.id.sort_size_forward, R.id.sort_size_reverse};
    private static final SortOrder[] OPTION_ORDERS = {SortOrder.TIME_FORWARD, SortOrder.TIME_REVERSE,
            SortOrder.SIZE_FORWARD, SortOrder.SIZE_REVERSE};

    private final Context context;
    private final View content;
    private SortPopupListener listener;

    public SortPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_sort_order, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        content = getContentView();
        for (int id : OPTION_IDS) {
            content.findViewById(id).setOnClickListener(this);
        }
        setOutsideTouchable(true);
        // An outside touch dismisses only when a background is set.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListener(SortPopupListener listener) {
        this.listener = listener;
    }

    /** Marks the current order in the colour resource; the others are grey. */
    public void setSelectedOrder(SortOrder order, int colorRes) {
        for (int i = 0; i < OPTION_IDS.length; i++) {
            TextView option = content.findViewById(OPTION_IDS[i]);
            option.setTextColor(context.getResources().getColor(
                    OPTION_ORDERS[i] == order ? colorRes : R.color.files_sort_text));
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < OPTION_IDS.length; i++) {
            if (v.getId() == OPTION_IDS[i] && listener != null) {
                listener.onSortChanged(OPTION_ORDERS[i]);
            }
        }
        dismiss();
    }
}
