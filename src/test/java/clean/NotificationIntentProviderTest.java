package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.notification.scene.NotificationScene;
import com.notification.scene.SceneManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NotificationIntentProviderTest {

    private Application app;
    private NotificationScene scene;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The scene the app handed to the notification module in App.onCreate.
        scene = SceneManager.getScene();
    }

    /** Starts the intent as a notification tap would (through a PendingIntent) and returns what was started. */
    private Intent open(Intent intent, String page) throws PendingIntent.CanceledException {
        PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(page, started.getComponent().getClassName());
        return started;
    }

    @Test
    public void eachPageIntentOpensItsScreenWithTheNotificationId() throws Exception {
        Intent noScan = open(scene.getAntivirusNoScanIntent("n1"), "good.security.AntivirusActivity");
        assertEquals("n1", noScan.getStringExtra("key_notification"));
        assertEquals("TooDayNoScan", noScan.getStringExtra("key_statistic_constants_type"));

        Intent update = open(scene.getDatabaseUpdateIntent(app, "n2"), "good.security.AntivirusActivity");
        assertEquals("n2", update.getStringExtra("key_notification"));
        assertEquals("DatabaseUpdate", update.getStringExtra("key_statistic_constants_type"));
        assertEquals(1, update.getIntExtra("INTENT_EXTRA_FROM_NOTIFICATION", 0));

        assertEquals("n3", open(scene.getNotificationPageIntent(app, "n3"), "good.security.HomeActivity")
                .getStringExtra("key_notification"));

        Intent whatsApp = open(scene.getWhatsAppCleanIntent("n4"), "good.security.CleanResultActivity");
        assertEquals("com.whatsapp", whatsApp.getStringExtra("extra_key_app_clean_package"));
        assertTrue(whatsApp.getBooleanExtra("key_should_goback_home", false));

        assertEquals("n5", open(scene.getPermissionIntent("n5"), "good.security.PermissionActivity")
                .getStringExtra("key_notification"));
        assertEquals("n6", open(scene.getDetailPageIntent("n6"), "good.security.CpuCoolerActivity")
                .getStringExtra("key_notification"));
        assertEquals("n7", open(scene.getSecurityPageIntent("n7"), "good.security.NotificationCleanActivity")
                .getStringExtra("key_notification"));
        assertEquals("n8", open(scene.getSecurityAdIntent("n8"), "good.security.SecurityAdActivity")
                .getStringExtra("key_notification"));
        assertEquals("n9", open(scene.getScanResultIntent("n9"), "good.security.FullScanResultActivity")
                .getStringExtra("key_notification"));
        assertEquals("notice_lockscreen", open(scene.getLockScreenIntent("n10"), "good.security.LockScreenActivity")
                .getStringExtra("extra_source"));
    }

    @Test
    public void scanResultGetsNewTaskOnlyOutsideAnActivity() {
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, scene.getScanResultIntent("n").getFlags());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertEquals(0, new NotificationIntentProvider(activity).getScanResultIntent("n").getFlags());
    }

    @Test
    public void safetyInspectionCarriesTheItemsFound() throws Exception {
        ArrayList<Bundle> risks = new ArrayList<>();
        risks.add(new Bundle());
        Intent intent = open(scene.getSafetyInspectionIntent(app, risks, "n"), "good.security.AntivirusHomeActivity");
        assertEquals(1, intent.getParcelableArrayListExtra("extra_list").size());
        assertEquals(1, intent.getIntExtra("INTENT_ACTION_AV_RTP_SAFE_TIPS", 0));
    }

    @Test
    public void notificationCleanerIsReadyOnceListenerAccessIsGranted() {
        assertFalse(scene.isSecurityReady(app));
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/good.security.NotificationCleanService");
        assertTrue(scene.isSecurityReady(app));
    }

    @Test
    public void antivirusCleanFlagIsReadWhereTheAntivirusWritesIt() {
        assertFalse(scene.isAntivirusCleanEnabled(app));
        new AntivirusEntry(app).markAntivirusCleaned();
        assertTrue(scene.isAntivirusCleanEnabled(app));
    }
}
