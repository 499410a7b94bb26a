/*
 * Builds RecyclerView holders for the notification settings list. Types 0, 1 and 2 use the group
 * layout with NotifySettingGroupHolder, type 3 uses the child layout with
 * NotifySettingChildHolder, and any other type gives null. Views are inflated with the parent's
 * layout params but not attached to it, as RecyclerView requires.
 */
package good.security;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import clean.NotifySettingChildHolder;
import clean.NotifySettingGroupHolder;

import com.cleanerapp.filesgo.R;

public class NotifySettingViewFactory {
    public static View inflateItemView(Context context, ViewGroup parent, int type) {
        final View result;
        switch (type) {
            case 0:
            case 1:
            case 2:
                // The three group types share one layout; any difference between them is left to
                // the holder.
                result = LayoutInflater.from(context).inflate(R.layout.layout_notify_setting_group, parent, false);
                break;
            case 3:
                result = LayoutInflater.from(context).inflate(R.layout.layout_notify_setting_child, parent, false);
                break;
            default:
                result = null;
        }

        return result;
    }

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int type){
        // The view is inflated before the type switch, so for an unknown type both the view and
        // the holder are null.
        View view = inflateItemView(context, parent, type);
        final RecyclerView.ViewHolder result;
        switch (type) {
            case 0:
            case 1:
            case 2:
                result = new NotifySettingGroupHolder(context, view);
                break;
            case 3:
                result = new NotifySettingChildHolder(context, view);
                break;
            default:
                result = null;
        }
        return result;
    }
}
