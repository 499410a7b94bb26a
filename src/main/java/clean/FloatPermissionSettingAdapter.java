/*
 * Binds each row of a list of float-window scene switches from an Integer scene type. For each
 * type, bindItem sets the title and subtitle strings, picks the icon, and sets the toggle from the
 * value SceneSettings holds for that scene, so the switch mirrors the stored setting each time a
 * row is bound. The constructor fixes the row layout, and the list passed in decides which rows
 * appear and in what order.
 */
package clean;

import android.view.View;
import android.widget.ImageView;

import com.cleanerapp.filesgo.R;
import com.notification.scene.SceneSettings;

import java.util.List;

import good.security.ToggleSwitch;

/**
 * Lists the float window scene switches; each item is a scene type from 0 to 6.
 */
public class FloatPermissionSettingAdapter extends BaseRecyclerAdapter2<Integer, ViewHolder> {
    /**
     * The dataSet list holds the scene types in row order; a type that appears twice simply
     * produces the same row twice.
     */
    public FloatPermissionSettingAdapter(List<Integer> dataSet) {
        super(R.layout.item_float_permission_setting, dataSet);
    }

    @Override
    protected void bindItem(ViewHolder holder, Integer type) {
        // The switch and icon are looked up once here and null-checked in each case, so a layout
        // without them still gets its texts bound.
        ToggleSwitch switcher = (ToggleSwitch) holder.getView(R.id.switch_chose);
        ImageView img = (ImageView) holder.getView(R.id.img);
        View spreadLine = holder.getView(R.id.spread_line);
        // Every case follows the same steps: title, subtitle, toggle state, icon. A type outside 0
        // to 6 matches no case and leaves the row's views as they were. The Integer is unboxed
        // here, so a null entry in the data list throws.
        switch (type) {
            case 0:
                holder.setText(R.id.name, ResourceUtils.getString(R.string.float_setting_rubbish_title));
                holder.setText(R.id.sub_title, ResourceUtils.getString(R.string.float_setting_rubbish_sub_title));

                if (switcher != null) {
                    // The toggle reflects SceneSettings at bind time; this adapter does not update
                    // the row if the setting changes later.
                    switcher.setCheckedImmediately(SceneSettings.isRubbishEnabled(context));
                }
                if (img != null) {
                    img.setImageResource(R.drawable.setting_rubbish_icon);
                }
                break;
            case 1:
                holder.setText(R.id.name, ResourceUtils.getString(R.string.float_setting_boost_title));
                holder.setText(R.id.sub_title, ResourceUtils.getString(R.string.float_setting_boost_sub_title));

                if (switcher != null) {
                    switcher.setCheckedImmediately(SceneSettings.isBoostEnabled(context));
                }
                if (img != null) {
                    img.setImageResource(R.drawable.setting_boost_icon);
                }
                break;

            case 2:
                holder.setText(R.id.name, ResourceUtils.getString(R.string.float_setting_anti_title));
                holder.setText(R.id.sub_title, ResourceUtils.getString(R.string.float_setting_anti_sub_title));

                if (switcher != null) {
                    switcher.setCheckedImmediately(SceneSettings.isAntiVirusEnabled(context));
                }
                if (img != null) {
                    img.setImageResource(R.drawable.setting_anti_icon);
                }
                break;
            case 3:
                holder.setText(R.id.name, ResourceUtils.getString(R.string.float_setting_uninstall_title));
                holder.setText(R.id.sub_title, ResourceUtils.getString(R.string.float_setting_uninstall_sub_title));

                switcher = (ToggleSwitch) holder.getView(R.id.switch_chose);
                if (switcher != null) {
                    switcher.setCheckedImmediately(SceneSettings.isUninstallEnabled(context));
                }
                if (img != null) {
                    img.setImageResource(R.drawable.setting_uninstall_icon);
                }
                break;
            case 4:
                holder.setText(R.id.name, ResourceUtils.getString(R.string.float_setting_high_tmp_title));
                holder.setText(R.id.sub_title, ResourceUtils.getString(R.string.float_setting_high_tmp_sub_title));

                if (switcher != null) {
                    switcher.setCheckedImmediately(SceneSettings.isHighTempEnabled(context));
                }
                if (img != null) {
                    img.setImageResource(R.drawable.setting_tmp_icon);
                }
                break;
            case 5:
                holder.setText(R.id.name, ResourceUtils.getString(R.string.float_setting_battery_title));
                holder.setText(R.id.sub_title, ResourceUtils.getString(R.string.float_setting_battery_sub_title));

                if (switcher != null) {
                    switcher.setCheckedImmediately(SceneSettings.isBatteryEnabled(context));
                }
                if (img != null) {
                    img.setImageResource(R.drawable.setting_battery_icon);
                }
                break;
            case 6:
                holder.setText(R.id.name, ResourceUtils.getString(R.string.float_setting_charge_title));
                holder.setText(R.id.sub_title, ResourceUtils.getString(R.string.float_setting_charge_sub_title));

                // Only type 6 hides its divider line, with INVISIBLE, so the line keeps its space
                // in the layout. spreadLine has no null check here, so the row layout must contain
                // R.id.spread_line.
                spreadLine.setVisibility(View.INVISIBLE);
                switcher = (ToggleSwitch) holder.getView(R.id.switch_chose);
                if (switcher != null) {
                    switcher.setCheckedImmediately(SceneSettings.isChargeEnabled(context));
                }
                if (img != null) {
                    img.setImageResource(R.drawable.setting_charge_icon);
                }
                break;
        }
    }

}
