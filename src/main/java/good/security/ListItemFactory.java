/*
 * Maps a child item type to a layout and a holder. Type 0 gets the app-lock row with its check
 * listener and selectable flag, types 1 and 2 share the question row, and any other type gives a
 * null view and a null holder. createChildHolder inflates through inflateChildView, so both
 * switches must list the same type cases.
 */
package good.security;

import android.content.Context;
import android.view.View;

import clean.AppLockChildHolder;
import clean.ChildHolder;
import clean.QuestionChildHolder;

import com.kot.applock.R;

public class ListItemFactory {
    public static View inflateChildView(Context context, int type) {
        View childView;
        switch (type) {
            case 0:
                // Inflated with no parent, so the XML root's layout params are dropped.
                childView = View.inflate(context, R.layout.list_item_applock_main_child, null);
                break;
            case 1:
            case 2:
                childView = View.inflate(context, R.layout.list_item_applock_main_child_question, null);
                break;
            default:
                childView = null;
        }

        return childView;
    }

    public static ChildHolder createChildHolder(Context context, int type, AppLockChildHolder.OnCheckChangedListener checkListener, boolean selectable) {
        View childView;
        ChildHolder holder;
        switch (type) {
            case 0:
                childView = inflateChildView(context, type);
                holder = new AppLockChildHolder(context, childView, checkListener, selectable);
                break;
            case 1:
            case 2:
                childView= inflateChildView(context, type);
                // Question holders take no check listener or selectable flag; those apply only to
                // type 0.
                holder = new QuestionChildHolder(context, childView);
                break;
            default:
                // Unknown types return null; BindingExpandableAdapter checks for null before
                // tagging the view.
                holder = null;
        }

        return holder;
    }
}
