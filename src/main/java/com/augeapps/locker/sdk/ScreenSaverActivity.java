package com.augeapps.locker.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;

import java.util.Date;

/**
 * The screen saver shown over the lock screen: time, battery, CPU temperature, memory, junk and
 * security state from the app's {@link LockerHost}, with entries to the app's memory boost, junk
 * clean, CPU cooler and antivirus screens. Without a host it closes at once.
 */
public class ScreenSaverActivity extends Activity implements View.OnClickListener {

    private static final int COLOR_NORMAL = Color.WHITE;
    private static final int COLOR_WARN = Color.rgb(0xFF, 0xB3, 0x40);

    private LockerHost host;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = LockerSdk.getHost();
        if (host == null) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.locker_screen_saver);
        findViewById(R.id.locker_boost).setOnClickListener(this);
        findViewById(R.id.locker_clean).setOnClickListener(this);
        findViewById(R.id.locker_cool).setOnClickListener(this);
        findViewById(R.id.locker_antivirus).setOnClickListener(this);
        findViewById(R.id.locker_open_main).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (host != null) {
            refresh();
        }
    }

    /** Reads the current state and shows it. */
    private void refresh() {
        ((TextView) findViewById(R.id.locker_time)).setText(DateFormat.getTimeFormat(this).format(new Date()));

        TextView battery = findViewById(R.id.locker_battery);
        Intent status = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = status == null ? -1 : status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status == null ? -1 : status.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) {
            boolean charging = status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
            battery.setText(getString(charging ? R.string.locker_battery_charging : R.string.locker_battery,
                    level * 100 / scale));
        } else {
            battery.setText(R.string.locker_battery_unknown);
        }

        ((TextView) findViewById(R.id.locker_temperature)).setText(
                getString(R.string.locker_temperature, Math.round(host.getCurrentTemperature())));

        TextView memory = findViewById(R.id.locker_memory);
        memory.setText(getString(R.string.locker_memory, Math.round(host.getMemoryUsagePercent())));
        memory.setTextColor(host.isUsageHigh(host.getUsagePercent()) ? COLOR_WARN : COLOR_NORMAL);

        TextView junk = findViewById(R.id.locker_junk);
        long rubbish = host.getRubbishSize();
        String size = host.formatSize(rubbish);
        if (size == null) {
            junk.setText(R.string.locker_junk_none);
            junk.setTextColor(COLOR_NORMAL);
        } else {
            junk.setText(getString(R.string.locker_junk, size));
            junk.setTextColor(host.isLargeRubbish(rubbish) ? COLOR_WARN : COLOR_NORMAL);
        }

        TextView security = findViewById(R.id.locker_security);
        SecurityInfo info = host.getSecurityInfo(this);
        if (info != null && info.totalCount > 0) {
            security.setText(getString(R.string.locker_security_risks, info.totalCount));
            security.setTextColor(COLOR_WARN);
        } else {
            security.setText(R.string.locker_security_safe);
            security.setTextColor(COLOR_NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.locker_boost) {
            host.openMemoryBoost(this);
        } else if (id == R.id.locker_clean) {
            host.openRubbishClean(this);
        } else if (id == R.id.locker_cool) {
            host.openCpuCooler(this);
        } else if (id == R.id.locker_antivirus) {
            host.openAntivirus(this);
        } else if (id == R.id.locker_open_main) {
            host.openMain(this);
        } else {
            return;
        }
        finish();
    }
}
