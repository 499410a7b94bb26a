package good.security;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;

/**
 * One row of a list page: a title, a line under it and a button.
 */
public final class ScreenRows {

    private ScreenRows() {
    }

    /** Adds a row to the list; a null button text hides the button. */
    public static View add(ViewGroup list, CharSequence title, CharSequence desc, CharSequence button,
            View.OnClickListener listener) {
        View row = LayoutInflater.from(list.getContext()).inflate(R.layout.screens_item_row, list, false);
        ((TextView) row.findViewById(R.id.screens_row_title)).setText(title);
        ((TextView) row.findViewById(R.id.screens_row_desc)).setText(desc);
        Button action = row.findViewById(R.id.screens_row_button);
        if (button == null) {
            action.setVisibility(View.GONE);
        } else {
            action.setText(button);
            action.setOnClickListener(listener);
        }
        list.addView(row);
        return row;
    }
}
