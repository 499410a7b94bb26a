package clean;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * App row of the notification cleaner's settings list: icon, name and the switch that decides
 * whether the cleaner catches the app's notifications.
 */
public class NotifySettingChildHolder extends RecyclerView.ViewHolder {

    final Context context;
    final ImageView iconView;
    final TextView nameView;
    final CheckBox switchView;

    public NotifySettingChildHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        iconView = itemView.findViewById(com.cleanerapp.filesgo.R.id.iv_app_icon);
        nameView = itemView.findViewById(com.cleanerapp.filesgo.R.id.tv_app_name);
        switchView = itemView.findViewById(com.cleanerapp.filesgo.R.id.iv_switch);
    }
}
