package good.security;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import clean.LockStateManager;
import clean.StatsReporter;

import com.kot.applock.AppLock;
import com.kot.applock.AppLockHost;
import com.kot.applock.AppLockSettings;

/**
 * The password screen. Over a locked app (EXTRA_PACKAGE) the right password lets that app through
 * until the screen goes off, and back goes to the home screen. Opened as the app lock's entry, it
 * sets the password on first use (typed twice), else asks for it, and then opens the app list.
 */
public class LockScreenActivity extends BaseActivity2 {
    public static final String EXTRA_SOURCE = "extra_source";
    public static final String EXTRA_PACKAGE = "extra_package";

    private static final int MODE_UNLOCK = 0;
    private static final int MODE_SETUP = 1;
    private static final int MODE_CONFIRM = 2;

    private String lockedPackage;
    private int mode;
    private String firstEntry;
    private int wrongAttempts;
    private TextView hint;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.kot.applock.R.layout.activity_lock_screen);
        hint = findViewById(com.kot.applock.R.id.lockscreen_hint);
        input = findViewById(com.kot.applock.R.id.lockscreen_input);
        findViewById(com.kot.applock.R.id.lockscreen_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(input.getText().toString());
            }
        });
        lockedPackage = getIntent().getStringExtra(EXTRA_PACKAGE);
        mode = lockedPackage == null && !AppLockSettings.getInstance(this).hasPassword() ? MODE_SETUP : MODE_UNLOCK;
        showTarget();
        hint.setText(mode == MODE_SETUP ? com.kot.applock.R.string.applock_set_password
                : com.kot.applock.R.string.applock_enter_password);
        AppLockHost host = AppLock.getHost();
        if (host != null) {
            host.trackPageWithTag(this, getIntent().getStringExtra(EXTRA_SOURCE));
        }
    }

    @Override
    protected boolean isSlideTransitionEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowAdOnRestart() {
        return false;
    }

    /** Shows the locked app's icon and name, or the app lock's own title. */
    private void showTarget() {
        TextView title = findViewById(com.kot.applock.R.id.lockscreen_title);
        ImageView icon = findViewById(com.kot.applock.R.id.lockscreen_icon);
        if (lockedPackage == null) {
            title.setText(com.kot.applock.R.string.applock_app_name);
            icon.setImageResource(com.kot.applock.R.drawable.app_lock_ic_lock);
            return;
        }
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(lockedPackage, 0);
            title.setText(pm.getApplicationLabel(info));
            icon.setImageDrawable(pm.getApplicationIcon(info));
        } catch (PackageManager.NameNotFoundException e) {
            title.setText(lockedPackage);
            icon.setImageResource(com.kot.applock.R.drawable.app_lock_ic_lock);
        }
    }

    void submit(String password) {
        input.setText("");
        AppLockSettings settings = AppLockSettings.getInstance(this);
        switch (mode) {
            case MODE_SETUP:
                int rule = AppLockSettings.checkNewPassword(password);
                if (rule != AppLockSettings.PASSWORD_OK) {
                    hint.setText(ruleMessage(rule));
                    return;
                }
                firstEntry = password;
                mode = MODE_CONFIRM;
                hint.setText(com.kot.applock.R.string.applock_confirm_password);
                return;
            case MODE_CONFIRM:
                if (!password.equals(firstEntry)) {
                    firstEntry = null;
                    mode = MODE_SETUP;
                    hint.setText(com.kot.applock.R.string.applock_password_mismatch);
                    return;
                }
                settings.setPassword(password);
                settings.setLockEnabled(true);
                StatsReporter.logEvent("AppLock", "password_set");
                openAppList();
                return;
            default:
                if (!settings.checkPassword(password)) {
                    wrongAttempts++;
                    hint.setText(getString(com.kot.applock.R.string.applock_wrong_password, wrongAttempts));
                    return;
                }
                if (lockedPackage != null) {
                    LockStateManager.markUnlocked(lockedPackage);
                    finish();
                } else {
                    openAppList();
                }
        }
    }

    private int ruleMessage(int rule) {
        switch (rule) {
            case AppLockSettings.PASSWORD_TOO_LONG:
                return com.kot.applock.R.string.applock_password_too_long;
            case AppLockSettings.PASSWORD_NOT_DIGITS:
                return com.kot.applock.R.string.applock_password_digits;
            default:
                return com.kot.applock.R.string.applock_password_too_short;
        }
    }

    private void openAppList() {
        startActivity(new Intent(this, AppLockMainActivity.class));
        finish();
    }

    /** Over a locked app, back leaves for the home screen instead of showing the app. */
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(lockedPackage)) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            finish();
            return;
        }
        super.onBackPressed();
    }
}
