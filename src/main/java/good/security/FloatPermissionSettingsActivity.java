/*
 * Settings screen with seven switch rows, each identified by a value from 0 to 6 in the adapter's
 * data. A row click flips the switch found in that row and saves the new state to SceneSettings as
 * 1 for on and 0 for off, passing labels to StatsReporter.a for most rows. Turning row 0 off goes
 * through a ConfirmDialog first, and that switch only changes if the dialog's close choice is
 * taken. The dialog is kept in a field so onDestroy can dismiss it.
 */
package good.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import clean.BaseCleanActivity2;
import clean.BaseRecyclerAdapter2;
import clean.FloatPermissionSettingAdapter;
import clean.StatsReporter;

import com.baselib.ui.views.recyclerview.stickyrecyclerview.StableLinearLayoutManager;
import com.cleanapp.av.R;
import com.notification.scene.SceneSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Page to enable or disable the floating reminder notifications.
 */

public class FloatPermissionSettingsActivity extends BaseCleanActivity2 implements View.OnClickListener,
        BaseRecyclerAdapter2.OnItemClickListener {
    private FloatPermissionSettingAdapter adapter;
    private ConfirmDialog reminderDialog;
    /**
     * Set on every row click; the row 0 dialog callback reads it when close is chosen.
     */
    private ToggleSwitch chosenSwitch;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, since Android needs a new
     * task to start an activity from such a context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FloatPermissionSettingsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderColor(getResources().getColor(R.color.white));
        setDarkIcons(true);
        titleText.setText(com.cleanerapp.filesgo.R.string.float_permission_setting);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setLayoutManager(new StableLinearLayoutManager(this));
        // Each value selects one setting in onItemClick; the order here is the order of the rows.
        List<Integer> data = new ArrayList<>();
        data.add(0);
        data.add(1);
        data.add(2);
        data.add(3);
        data.add(4);
        data.add(5);
        data.add(6);

        // Only the back button uses this activity as click listener, so onClick just closes the
        // screen.
        backButton.setOnClickListener(this);
        adapter = new FloatPermissionSettingAdapter(data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter2 adapter, View view, int position) {
        // Dispatches on the stored value rather than the position, so the switch logic follows the
        // data even if rows are reordered.
        int value = (int) adapter.getData().get(position);

        switch (value) {
            case 0:
                // Row 0: while on, the switch is not flipped here and the dialog decides; while
                // off, it turns on at once.
                chosenSwitch = (ToggleSwitch) view.findViewById(com.cleanerapp.filesgo.R.id.switch_chose);
                if (chosenSwitch != null) {
                    if (chosenSwitch.isChecked()) {
                        StatsReporter.a("floating_settings", "clean_reminder_off", "");

                        reminderDialog = new ConfirmDialog(this);
                        reminderDialog.show();
                        // Keep only dismisses, leaving the reminder on; close dismisses, flips the
                        // switch to off and stores 0. Close changes nothing if the dialog is no
                        // longer showing.
                        reminderDialog.setCallback(new ConfirmDialog.ConfirmDialogCallback() {
                            @Override
                            public void onKeep() {
                                StatsReporter.a("floating_garbage_confirmation", "clean_confirmation_keep", "");
                                if (reminderDialog != null && reminderDialog.isShowing()) {
                                    reminderDialog.dismiss();
                                }
                            }

                            @Override
                            public void onClose() {
                                StatsReporter.a("floating_garbage_confirmation", "clean_confirmation_close", "");
                                if (reminderDialog != null && reminderDialog.isShowing()) {
                                    reminderDialog.dismiss();

                                    chosenSwitch.setChecked(!chosenSwitch.isChecked());
                                    int on = chosenSwitch.isChecked() ? 1 : 0;
                                    SceneSettings.setCleanReminderState(getApplicationContext(), on);
                                }
                            }
                        });
                    } else {
                        StatsReporter.a("floating_settings", "clean_reminder_on", "");
                        // Flipping an unchecked switch gives checked, so on is 1 here.
                        chosenSwitch.setChecked(!chosenSwitch.isChecked());
                        int on = chosenSwitch.isChecked() ? 1 : 0;
                        SceneSettings.setCleanReminderState(this, on);
                    }
                }
                break;
            case 1:
                chosenSwitch = (ToggleSwitch) view.findViewById(com.cleanerapp.filesgo.R.id.switch_chose);
                if (chosenSwitch != null) {
                    // Rows 1 to 5 share one pattern: flip, read the new state, store it, then pass
                    // the matching on or off label.
                    chosenSwitch.setChecked(!chosenSwitch.isChecked());
                    int on = chosenSwitch.isChecked() ? 1 : 0;
                    SceneSettings.setAccelerationReminderState(this, on);
                    if (on == 1) {
                        StatsReporter.a("floating_settings", "acceleration_reminder_on", "");
                    } else {
                        StatsReporter.a("floating_settings", "acceleration_reminder_off", "");
                    }
                }
                break;
            case 2:
                chosenSwitch = (ToggleSwitch) view.findViewById(com.cleanerapp.filesgo.R.id.switch_chose);
                if (chosenSwitch != null) {
                    chosenSwitch.setChecked(!chosenSwitch.isChecked());
                    int on = chosenSwitch.isChecked() ? 1 : 0;
                    SceneSettings.setVirusReminderState(this, on);
                    if (on == 1) {
                        StatsReporter.a("floating_settings", "virus_on", "");
                    } else {
                        StatsReporter.a("floating_settings", "virus_off", "");
                    }
                }
                break;
            case 3:
                chosenSwitch = (ToggleSwitch) view.findViewById(com.cleanerapp.filesgo.R.id.switch_chose);
                if (chosenSwitch != null) {
                    chosenSwitch.setChecked(!chosenSwitch.isChecked());
                    int on = chosenSwitch.isChecked() ? 1 : 0;
                    SceneSettings.setWeatherNotificationState(this, on);
                    if (on == 1) {
                        StatsReporter.a("floating_settings", "weather_notification_on", "");
                    } else {
                        StatsReporter.a("floating_settings", "weather_notification_off", "");
                    }
                }

                break;
            case 4:
                chosenSwitch = (ToggleSwitch) view.findViewById(com.cleanerapp.filesgo.R.id.switch_chose);
                if (chosenSwitch != null) {
                    chosenSwitch.setChecked(!chosenSwitch.isChecked());
                    int on = chosenSwitch.isChecked() ? 1 : 0;
                    SceneSettings.setTemperatureReminderState(this, on);
                    if (on == 1) {
                        StatsReporter.a("floating_settings", "temperature_reminder_on", "");
                    } else {
                        StatsReporter.a("floating_settings", "temperature_reminder_off", "");
                    }
                }
                break;
            case 5:
                chosenSwitch = (ToggleSwitch) view.findViewById(com.cleanerapp.filesgo.R.id.switch_chose);
                if (chosenSwitch != null) {
                    chosenSwitch.setChecked(!chosenSwitch.isChecked());
                    int on = chosenSwitch.isChecked() ? 1 : 0;
                    SceneSettings.setBatteryReminderState(this, on);
                    if (on == 1) {
                        StatsReporter.a("floating_settings", "battery_reminder_on", "");
                    } else {
                        StatsReporter.a("floating_settings", "battery_reminder_off", "");
                    }
                }
                break;
            case 6:
                // Row 6 stores its state without a StatsReporter.a call.
                chosenSwitch = (ToggleSwitch) view.findViewById(com.cleanerapp.filesgo.R.id.switch_chose);
                if (chosenSwitch != null) {
                    chosenSwitch.setChecked(!chosenSwitch.isChecked());
                    int on = chosenSwitch.isChecked() ? 1 : 0;
                    SceneSettings.setExtraReminderState(this, on);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (reminderDialog != null && reminderDialog.isShowing()) {
            reminderDialog.dismiss();
        }
    }
}
