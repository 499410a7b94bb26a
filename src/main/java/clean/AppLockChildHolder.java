package clean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.kot.applock.R;

/** An app row of the app-lock list: icon, name and a lock check box; a tap flips the box. */
public class AppLockChildHolder extends ChildHolder {
    private final ImageView icon;
    private final TextView name;
    private final CheckBox check;
    private final OnCheckChangedListener listener;
    private AppLockItem item;

    public AppLockChildHolder(Context context, View rootView, OnCheckChangedListener listener, boolean selectable) {
        super(context, rootView);
        this.listener = listener;
        icon = rootView.findViewById(R.id.applock_child_icon);
        name = rootView.findViewById(R.id.applock_child_name);
        check = rootView.findViewById(R.id.applock_child_check);
        // Outside selection mode the box only shows the state; the row itself takes the tap.
        check.setClickable(false);
        check.setVisibility(selectable ? View.VISIBLE : View.GONE);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                item.setChecked(!item.isChecked());
                check.setChecked(item.isChecked());
                if (AppLockChildHolder.this.listener != null) {
                    AppLockChildHolder.this.listener.onCheckChanged(item);
                }
            }
        });
    }

    @Override
    public void bind(ExpandableGroup group, ExpandableChild child, int groupPosition, int childPosition) {
        item = (AppLockItem) child;
        if (item == null) {
            return;
        }
        name.setText(item.label);
        check.setChecked(item.isChecked());
        try {
            icon.setImageDrawable(context.getPackageManager().getApplicationIcon(item.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageDrawable(null);
        }
    }

    public interface OnCheckChangedListener {
        void onCheckChanged(AppLockItem lockInfo);
    }
}
