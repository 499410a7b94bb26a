package clean;

import android.view.View;

import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

/**
 * Click listener of a group row of the junk list: a click on the check box checks or unchecks
 * the group, a click elsewhere on the row opens or closes it.
 */
public class GroupActionListener implements View.OnClickListener {

    /** What the page does for a group row. */
    public interface GroupActionCallback {
        void onExpandClick(ListGroupItemForRubbish itemBase);

        void onCheckClick(ListGroupItemForRubbish itemBase);
    }

    private final GroupActionCallback callback;
    private final View checkView;
    private ListGroupItemForRubbish group;

    public GroupActionListener(GroupActionCallback callback, View checkView) {
        this.callback = callback;
        this.checkView = checkView;
    }

    /** The group the row shows now. */
    public void setGroup(ListGroupItemForRubbish group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (callback == null || group == null) {
            return;
        }
        if (v == checkView) {
            callback.onCheckClick(group);
        } else {
            callback.onExpandClick(group);
        }
    }
}
