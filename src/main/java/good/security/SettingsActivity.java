package good.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import clean.AdPreloader;

import com.augeapps.locker.sdk.LockerSdk;
import com.cleanerapp.filesgo.R;

/**
 * The app's settings: the floating ball, the notification reminders and the lock screen.
 */
public class SettingsActivity extends BaseActivity2 {

    private ViewGroup list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_activity_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.screens_settings_title);
        findViewById(R.id.screens_status).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = findViewById(R.id.screens_list);
    }

    /** The rows are built again on return, so a switch changed on a sub page shows its new state. */
    @Override
    protected void onResume() {
        super.onResume();
        list.removeAllViews();
        ScreenRows.add(list, getString(R.string.screens_settings_float),
                getString(AdPreloader.isFloatWindowOpen(this) ? R.string.screens_on : R.string.screens_off),
                getString(R.string.screens_open), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(SettingsActivity.this, FloatWindowSettingActivity.class));
                    }
                });
        ScreenRows.add(list, getString(R.string.screens_settings_reminders),
                getString(R.string.screens_settings_reminders_desc),
                getString(R.string.screens_open), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FloatPermissionSettingsActivity.start(SettingsActivity.this);
                    }
                });
        View locker = ScreenRows.add(list, getString(R.string.screens_settings_locker),
                getString(R.string.screens_settings_locker_desc), lockerText(), null);
        final Button lockerButton = locker.findViewById(R.id.screens_row_button);
        lockerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockerSdk.setEnabled(SettingsActivity.this, !LockerSdk.isEnabled(SettingsActivity.this));
                lockerButton.setText(lockerText());
            }
        });
    }

    private String lockerText() {
        return getString(LockerSdk.isEnabled(this) ? R.string.screens_on : R.string.screens_off);
    }
}
