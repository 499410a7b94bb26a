package good.security;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import clean.AppLockChecker;
import clean.AppLockManager;
import clean.LockCache;
import clean.LockStateManager;
import clean.LockStoreImpl;

import com.kot.applock.AppLockSettings;
import com.kot.applock.R;
import com.kot.applock.WorkerLooper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private static final String CHAT = "com.example.chat";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LockCache.cached = null;
        LockStateManager.reset(app);
        AppLockChecker.screenUnlocked = false;
        installApp(CHAT, "Chat");
    }

    private void installApp(String packageName, String label) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = packageName;
        ai.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = packageName;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = packageName;
        ri.activityInfo.name = packageName + ".Main";
        ri.activityInfo.applicationInfo = ai;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
    }

    private void setUpLock(String password) {
        AppLockSettings.getInstance(app).setPassword(password);
        AppLockSettings.getInstance(app).setLockEnabled(true);
    }

    private static void type(LockScreenActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.lockscreen_input)).setText(password);
        activity.findViewById(R.id.lockscreen_ok).performClick();
    }

    private static String hint(LockScreenActivity activity) {
        return ((TextView) activity.findViewById(R.id.lockscreen_hint)).getText().toString();
    }

    private LockScreenActivity lockScreenFor(String packageName) {
        Intent intent = new Intent(app, LockScreenActivity.class).putExtra(LockScreenActivity.EXTRA_PACKAGE, packageName);
        return Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
    }

    private static void idleWorker(long millis) {
        shadowOf(WorkerLooper.get()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstUseSetsThePasswordTypedTwiceAndOpensTheAppList() {
        AppLockHelper.open(app);
        Intent entry = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), entry.getComponent().getClassName());
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, entry).setup().get();

        type(activity, "2580");
        assertEquals(app.getString(R.string.applock_confirm_password), hint(activity));
        type(activity, "2580");

        assertTrue(AppLockSettings.getInstance(app).checkPassword("2580"));
        assertTrue(AppLockSettings.getInstance(app).isLockEnabled());
        assertEquals(AppLockMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newPasswordMustBeFourToSixteenDigitsAndMatchItsRepeat() {
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class,
                new Intent(app, LockScreenActivity.class)).setup().get();

        type(activity, "123");
        assertEquals(app.getString(R.string.applock_password_too_short), hint(activity));
        type(activity, "12345678901234567");
        assertEquals(app.getString(R.string.applock_password_too_long), hint(activity));
        type(activity, "12ab");
        assertEquals(app.getString(R.string.applock_password_digits), hint(activity));
        type(activity, "1234");
        type(activity, "4321");
        assertEquals(app.getString(R.string.applock_password_mismatch), hint(activity));

        assertFalse(AppLockSettings.getInstance(app).hasPassword());
    }

    @Test
    public void tappingAnAppInTheListLocksItAndTheChoiceIsKept() {
        setUpLock("1234");
        AppLockMainActivity activity = Robolectric.buildActivity(AppLockMainActivity.class).setup().get();
        GroupHeaderListView list = activity.findViewById(R.id.applock_main_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(app.getString(R.string.applock_group_other), ((clean.AppLockGroup) adapter.getGroup(0)).title);

        View row = adapter.getChildView(0, 0, true, null, list);
        row.performClick();

        assertTrue(new LockStoreImpl().getLockedPackages(app).contains(CHAT));
        assertTrue(AppLockManager.lockedApps.contains(CHAT));
        clean.AppLockGroup reloaded = AppLockManager.getInstance(app).loadGroups().get(0);
        assertEquals(app.getString(R.string.applock_group_locked), reloaded.title);
        assertTrue(reloaded.getChildren().get(0).isChecked());

        row.performClick();
        assertFalse(new LockStoreImpl().getLockedPackages(app).contains(CHAT));
    }

    @Test
    public void withoutUsageAccessTheListAsksThroughTheHostAndOpensTheGrantPage() {
        setUpLock("1234");
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        Robolectric.buildActivity(AppLockMainActivity.class).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PromptDialog);
        dialog.findViewById(R.id.prompt_right).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void serviceShowsTheLockScreenWhenALockedAppComesToFront() {
        setUpLock("1234");
        AppLockManager.getInstance(app).setLocked(CHAT, true);
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(CHAT).setClass(CHAT + ".Main")
                .setTimeStamp(System.currentTimeMillis() - 1000)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());

        Robolectric.buildService(AppLockService.class).create();
        idleWorker(0);
        idleWorker(0);

        Intent started;
        Intent lock = null;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent() != null
                    && LockScreenActivity.class.getName().equals(started.getComponent().getClassName())) {
                lock = started;
            }
        }
        assertNotNull(lock);
        assertEquals(CHAT, lock.getStringExtra(LockScreenActivity.EXTRA_PACKAGE));
    }

    @Test
    public void rightPasswordUnlocksTheAppAndAWrongOneIsRefused() {
        setUpLock("1234");
        AppLockManager.getInstance(app).setLocked(CHAT, true);
        LockScreenActivity activity = lockScreenFor(CHAT);

        type(activity, "9999");
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.applock_wrong_password, 1), hint(activity));
        assertTrue(AppLockChecker.isLockedApp(app, CHAT));

        type(activity, "1234");
        assertTrue(activity.isFinishing());
        assertFalse(AppLockChecker.isLockedApp(app, CHAT));
    }

    @Test
    public void screenOffLocksAnUnlockedAppAgain() {
        setUpLock("1234");
        AppLockManager.getInstance(app).setLocked(CHAT, true);
        Robolectric.buildService(AppLockService.class).create();
        type(lockScreenFor(CHAT), "1234");
        assertFalse(AppLockChecker.isLockedApp(app, CHAT));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppLockChecker.isLockedApp(app, CHAT));
    }

    @Test
    public void anUninstalledAppLeavesTheLockListButAnUpdatedOneStays() {
        setUpLock("1234");
        AppLockManager.getInstance(app).setLocked(CHAT, true);
        Robolectric.buildService(AppLockService.class).create();

        Intent update = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + CHAT))
                .putExtra(Intent.EXTRA_REPLACING, true);
        app.sendBroadcast(update);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new LockStoreImpl().getLockedPackages(app).contains(CHAT));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + CHAT)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new LockStoreImpl().getLockedPackages(app).contains(CHAT));
        assertFalse(AppLockManager.lockedApps.contains(CHAT));
        assertFalse(AppLockChecker.isLockedApp(app, CHAT));
    }
}
