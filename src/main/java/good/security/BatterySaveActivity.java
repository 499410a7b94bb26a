package good.security;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import clean.AccessibilityUtil;
import clean.BatteryTimeFormatter;

import com.cleanerapp.filesgo.R;
import com.cleanerapp.filesgo.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Battery saver: stops the running apps (through the accessibility service when it is on, else
 * with ActivityManager.killBackgroundProcesses) while {@link BatterySaveView} steps through them,
 * then opens the result page with the extended battery life.
 */
public class BatterySaveActivity extends BaseActivity2 implements BatterySaveContract.BatterySaveCallback {

    /** The page the result opens on; another screen's, so named by class. */
    static final String RESULT_PAGE = "good.security.CommonTransitionActivity";

    /** Each 20 MB an app holds counts as one minute of battery life, at least one an app. */
    static final long KB_PER_MINUTE = 20 * 1024;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BatterySaveView saveView;
    private int extendedMinutes;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getStringExtra("key_statistic_constants_from_source");
        saveView = new BatterySaveView(this);
        saveView.setCallback(this);
        setContentView(saveView);
        final Context app = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ProcessRunningInfo> running = NotificationBoostHelper.scanRunningApps(app);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            save(running);
                        }
                    }
                });
            }
        }, "battery-save").start();
    }

    /** The minutes of battery life stopping an app gives. */
    static int minutesFor(ProcessRunningInfo info) {
        return (int) Math.max(1, info.memoryKb / KB_PER_MINUTE);
    }

    private void save(List<ProcessRunningInfo> running) {
        ArrayList<String> packages = new ArrayList<>();
        for (ProcessRunningInfo info : running) {
            packages.add(info.packageName);
        }
        boolean accessibility = AccessibilityUtil.isServiceEnabled(true);
        saveView.setHasAccessibilityPermission(accessibility);
        saveView.setPackages(packages);
        for (ProcessRunningInfo info : running) {
            int minutes = minutesFor(info);
            extendedMinutes += minutes;
            saveView.addFreedSize(info.packageName, minutes);
        }
        saveView.onStartCheck(packages);
        if (accessibility) {
            Intent stop = new Intent(this, AccessibilityService2.class);
            stop.setAction(AccessibilityService2.ACTION_STOP_APPS);
            stop.setPackage(getPackageName());
            stop.putStringArrayListExtra(AccessibilityService2.EXTRA_PACKAGES, packages);
            startService(stop);
        } else {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (String pkg : packages) {
                am.killBackgroundProcesses(pkg);
            }
        }
        saveView.onStopCheck();
        if (packages.isEmpty()) {
            // No icon to step through: the closing sequence runs at once.
            saveView.onFinish();
        }
    }

    @Override
    public void onAnimationFinished() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(this, RESULT_PAGE);
        intent.putExtra("commontransition_title_text", getString(R.string.battery_saver_title));
        intent.putExtra("commontransition_bottomtitle_text", String.format(Locale.US,
                getString(R.string.string_extend_battery_life), BatteryTimeFormatter.format(this, extendedMinutes)));
        intent.putExtra("key_statistic_constants_from_source", from);
        intent.putExtra("RESULT_TYPE", 304);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onCloseClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        saveView.cancelAnimations();
        saveView.resetViews();
        super.onDestroy();
    }
}
