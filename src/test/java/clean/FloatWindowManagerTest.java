package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import good.security.FloatBallView;
import good.security.FloatMenuView;

import com.kot.applock.WorkerLooper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {

    private FloatWindowManager manager;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = FloatWindowManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ScreenRecorder.recording = false;
        AdPreloader.setFloatWindowOpen(true);
        AdPreloader.setDesktopSwitchOn(false);
        manager = FloatWindowManager.getInstance();
    }

    private <V> V field(String name) throws Exception {
        Field f = FloatWindowManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return (V) f.get(manager);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private int screenWidth() {
        Point size = new Point();
        ((WindowManager) app.getSystemService(WindowManager.class)).getDefaultDisplay().getSize(size);
        return size.x;
    }

    @Test
    public void ballShowsOnlyWithOverlayPermissionAndSwitchOn() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        AdPreloader.refreshFloatWindow(app, manager);
        assertFalse(field("ballAdded"));

        ShadowSettings.setCanDrawOverlays(true);
        AdPreloader.refreshFloatWindow(app, manager);
        FloatBallView ball = field("floatBall");
        ShadowLooper.idleMainLooper();
        assertTrue(field("ballAdded"));
        assertTrue(ball.isAttachedToWindow());

        AdPreloader.setFloatWindowOpen(false);
        AdPreloader.refreshFloatWindow(app, manager);
        ShadowLooper.idleMainLooper();
        assertFalse(ball.isAttachedToWindow());
    }

    /** The app comes to front as the usage events tell, and the monitor's next refresh follows. */
    private void bringToFront(String pkg) throws InterruptedException {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The monitor reads the events from its last query up to now: the event falls in between.
        Thread.sleep(2);
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg)
                .setClass(pkg + ".Main").setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        Thread.sleep(2);
        AdPreloader.refreshFloatWindow(app, manager);
        shadowOf(WorkerLooper.get()).idleFor(Duration.ofMillis(500));
        AdPreloader.refreshFloatWindow(app, manager);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void desktopSwitchShowsBallOnlyOverTheHomeScreen() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ComponentName home = new ComponentName("com.example.launcher", "com.example.launcher.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
        AdPreloader.setDesktopSwitchOn(true);

        bringToFront("com.example.chat");
        assertFalse(field("ballAdded"));
        bringToFront("com.example.launcher");
        assertTrue(field("ballAdded"));
        bringToFront("com.example.chat");
        assertFalse(field("ballAdded"));
    }

    @Test
    public void menuShowsTheDeviceUploadAndDownloadRates() throws Exception {
        ShadowTrafficStats.setTotalTxBytes(1000);
        ShadowTrafficStats.setTotalRxBytes(5000);
        manager.showBall();
        ((FloatBallView) field("floatBall")).performClick();
        FloatMenuView menu = field("floatMenu");
        ShadowLooper.idleMainLooper();
        TextView up = menu.findViewById(com.cleanerapp.filesgo.R.id.tv_float_upload);
        TextView down = menu.findViewById(com.cleanerapp.filesgo.R.id.tv_float_download);
        assertEquals("0 B/s", up.getText().toString());

        ShadowTrafficStats.setTotalTxBytes(1000 + 2048);
        ShadowTrafficStats.setTotalRxBytes(5000 + 3 * 1024 * 1024);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2.0 KB/s", up.getText().toString());
        assertEquals("3.0 MB/s", down.getText().toString());
    }

    @Test
    public void draggedBallSnapsToNearestSideEdge() throws Exception {
        manager.showBall();
        FloatBallView ball = field("floatBall");
        WindowManager.LayoutParams params = field("ballParams");
        int width = screenWidth();
        int startY = params.y;

        touch(ball, MotionEvent.ACTION_DOWN, width - 10, 200);
        touch(ball, MotionEvent.ACTION_MOVE, width / 2f - 30, 260);
        assertEquals(startY + 60, params.y);
        touch(ball, MotionEvent.ACTION_UP, width / 2f - 30, 260);
        assertEquals(0, params.x);
        assertTrue((boolean) field("ballOnLeft"));

        touch(ball, MotionEvent.ACTION_DOWN, 10, 260);
        touch(ball, MotionEvent.ACTION_MOVE, width / 2f + 30, 300);
        touch(ball, MotionEvent.ACTION_UP, width / 2f + 30, 300);
        assertEquals(width - ball.width, params.x);
        assertFalse((boolean) field("ballOnLeft"));
    }

    @Test
    public void aShortSidewaysDragOpensNoMenu() throws Exception {
        manager.showBall();
        FloatBallView ball = field("floatBall");
        touch(ball, MotionEvent.ACTION_DOWN, 0, 0);
        touch(ball, MotionEvent.ACTION_MOVE, 7, 0);
        touch(ball, MotionEvent.ACTION_UP, 7, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(field("menuAdded"));
    }

    @Test
    public void tapOpensMenuWithItsItemsAndTapOutsideClosesIt() throws Exception {
        manager.showBall();
        FloatBallView ball = field("floatBall");
        ball.performClick();
        FloatMenuView menu = field("floatMenu");
        ShadowLooper.idleMainLooper();
        assertTrue(field("menuAdded"));
        assertTrue(menu.isAttachedToWindow());

        RecyclerView list = menu.findViewById(com.cleanerapp.filesgo.R.id.rv_float_menu);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        assertEquals(7, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(com.cleanerapp.filesgo.R.id.tv_float_menu);
        assertEquals("Junk Files", first.getText().toString());

        View outside = menu.getChildAt(0);
        touch(outside, MotionEvent.ACTION_DOWN, 1, 1);
        ShadowLooper.idleMainLooper();
        assertFalse(field("menuAdded"));
        assertFalse(menu.isAttachedToWindow());
    }

    private View openMenuRow(int position) throws Exception {
        manager.showBall();
        ((FloatBallView) field("floatBall")).performClick();
        FloatMenuView menu = field("floatMenu");
        RecyclerView list = menu.findViewById(com.cleanerapp.filesgo.R.id.rv_float_menu);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 4000);
        return ((ViewGroup) list.getChildAt(position));
    }

    @Test
    public void menuItemsStartTheirPagesAndCloseTheMenu() throws Exception {
        openMenuRow(0).performClick();
        Intent junk = shadowOf(app).getNextStartedActivity();
        assertEquals("good.security.RubbishListActivity", junk.getComponent().getClassName());
        assertTrue((junk.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(field("menuAdded"));

        openMenuRow(2).performClick();
        assertEquals("good.security.AppManagerActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The monitor service is not running, so row 3 is the antivirus shortcut.
        openMenuRow(3).performClick();
        assertEquals("good.security.AntivirusActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatFilesRowOpensTheStoredImageResult() throws Exception {
        CleanManager.CleanResult images = new CleanManager.CleanResult();
        images.items.add(new com.scanengine.clean.files.ui.listitem.CleanFileInfo());
        MediaResultCache.getInstance().setImageResult(images);

        openMenuRow(1).performClick();
        assertEquals("good.security.ChatFileListActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(CleanManager.getInstance().getResult() == images);
    }

    @Test
    public void toggleRowsSwitchAutoRotateAndOpenMobileData() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_SETTINGS);
        android.provider.Settings.System.putInt(app.getContentResolver(),
                android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
        openMenuRow(5).performClick();
        assertTrue(ServiceRunningChecker.isAutoRotateEnabled(app));

        openMenuRow(4).performClick();
        assertEquals(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS,
                shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void screenshotRowKeepsBallAwayAndStartsCapture() throws Exception {
        openMenuRow(6).performClick();
        assertTrue(ScreenRecorder.recording);
        assertEquals("good.security.ScreenCaptureActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        manager.hideBall();
        manager.showBall();
        assertFalse(field("ballAdded"));
        ShadowLooper.idleMainLooper();
    }
}
