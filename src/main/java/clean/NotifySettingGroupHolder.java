package clean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Section title row of the notification cleaner's app settings list.
 */
public class NotifySettingGroupHolder extends RecyclerView.ViewHolder {

    final Context context;
    final TextView titleView;

    public NotifySettingGroupHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(com.cleanerapp.filesgo.R.id.tv_title);
    }
}
