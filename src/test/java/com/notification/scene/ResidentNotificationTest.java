package com.notification.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;

import good.security.NotificationSplashActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import good.security.CoreService;

@RunWith(RobolectricTestRunner.class)
public class ResidentNotificationTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** The intent behind the bar's PendingIntent with this request code, as the bar saved it. */
    private Intent saved(int requestCode, String pageClass) {
        PendingIntent pi = PendingIntent.getActivity(context, requestCode,
                new Intent(context, NotificationSplashActivity.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        assertNotNull(pageClass, pi);
        Intent page = shadowOf(pi).getSavedIntent().getParcelableExtra("notification_intent_key");
        assertEquals(pageClass, page.getComponent().getClassName());
        return page;
    }

    @Test
    public void agreedStartPostsBarWhoseButtonsOpenTheirPages() {
        Robolectric.buildService(CoreService.class, new Intent(context, CoreService.class)
                .setAction(CoreService.ACTION_AGREE)).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification bar = shadowOf(nm).getNotification(ResidentNotification.NOTIFICATION_ID);
        assertNotNull(bar);
        assertTrue((bar.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        Intent home = shadowOf(bar.contentIntent).getSavedIntent().getParcelableExtra("notification_intent_key");
        assertEquals("good.security.HomeActivity", home.getComponent().getClassName());
        assertEquals("resident_home", home.getStringExtra("key_notification"));

        Intent junk = saved(1, "good.security.JunkCleanActivity2");
        assertEquals("resident_junk", junk.getStringExtra("key_notification"));

        Intent boost = saved(2, "good.security.MemoryBoostActivity");
        assertEquals("resident_boost", boost.getStringExtra("key_notification"));
        assertEquals("Notification", boost.getStringExtra("key_statistic_constants_from_source"));

        Intent cpu = saved(3, "good.security.CpuCoolerActivity");
        assertEquals("resident_cpu", cpu.getStringExtra("key_notification"));
        assertEquals(2, cpu.getIntExtra("from", 0));

        Intent antivirus = saved(4, "good.security.AntivirusActivity");
        assertEquals("resident_antivirus", antivirus.getStringExtra("key_notification"));

        Intent large = saved(5, "good.security.LargeFilesActivity");
        assertEquals("resident_large_files", large.getStringExtra("key_notification"));

        // Every page but junk clean (not in the app yet) is a declared activity.
        for (Intent page : new Intent[] {home, boost, cpu, antivirus, large}) {
            assertNotNull(page.getComponent().getClassName(), context.getPackageManager().resolveActivity(page, 0));
            assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void notificationSplashGoesOnToThePageItWasAskedFor() {
        Intent page = new Intent(context, good.security.MemoryBoostActivity.class);
        Intent splash = new Intent(context, NotificationSplashActivity.class).putExtra("notification_intent_key", page);
        Robolectric.buildActivity(NotificationSplashActivity.class, splash).setup();
        Intent next = null;
        for (int i = 0; i < 30 && next == null; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(page.getComponent(), next.getComponent());
    }

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private void broadcastAdded(String pkg, boolean replacing) {
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
                .putExtra(Intent.EXTRA_REPLACING, replacing));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The label recorded for the package, or null; waits up to 5 s for the background write. */
    private String recordedLabel(String pkg) throws InterruptedException {
        File db = context.getDatabasePath("popup.db");
        for (int i = 0; i < 50; i++) {
            if (db.exists()) {
                SQLiteDatabase read = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                try (Cursor c = read.query("app_label", new String[] {"label"}, "package_name = ?",
                        new String[] {pkg}, null, null, null)) {
                    if (c.moveToFirst()) {
                        return c.getString(0);
                    }
                } catch (SQLiteException e) {
                    // The table is still being created.
                } finally {
                    read.close();
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void newlyInstalledAppIsRecordedButAnUpdateIsNot() throws Exception {
        install("com.example.notes", "Notes");
        broadcastAdded("com.example.notes", true);
        install("com.example.maps", "Maps");
        broadcastAdded("com.example.maps", false);
        assertEquals("Maps", recordedLabel("com.example.maps"));
        assertFalse("Notes".equals(recordedLabel("com.example.notes")));
    }
}
