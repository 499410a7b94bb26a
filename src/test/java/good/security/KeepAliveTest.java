package good.security;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import com.cleanerapp.filesgo.App;
import com.sdk.plus.WakedResultReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
    }

    private void assertWaked(String type) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        boolean found = false;
        for (Intent intent : sent) {
            if (WakedResultReceiver.ACTION_WAKED.equals(intent.getAction())
                    && type.equals(intent.getStringExtra("waked_type"))) {
                found = true;
            }
        }
        assertTrue("waked " + type, found);
    }

    private void assertGuardServiceStarted() {
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(ProcessGuardService.class.getName(),
                app.getPackageManager().resolveService(started, 0).serviceInfo.name);
    }

    @Test
    public void guardActivityReportsTheWakeStartsTheServiceAndCloses() {
        ActivityController<ProcessGuardActivity> controller = Robolectric.buildActivity(ProcessGuardActivity.class).setup();
        assertTrue(controller.get().isFinishing());
        assertWaked("ACTIVITY");
        assertGuardServiceStarted();
    }

    @Test
    public void guardProviderQueriedFromOutsideReportsTheWakeAndStartsTheService() {
        Robolectric.setupContentProvider(ProcessGuardProvider.class, "com.cleanerapp.filesgo.guard");
        app.getContentResolver().query(Uri.parse("content://com.cleanerapp.filesgo.guard/"), null, null, null, null);
        assertWaked("PROVIDER");
        assertGuardServiceStarted();
    }

    @Test
    public void guardServiceIsStickyReportsEachStartAndGivesTheClientIdOnce() {
        ProcessGuardService service = Robolectric.buildService(ProcessGuardService.class).create().get();
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
        assertWaked("SERVICE");
        Robolectric.buildService(ProcessGuardService.class).create();
        int cids = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (WakedResultReceiver.ACTION_CID.equals(intent.getAction())) {
                cids++;
            }
        }
        assertEquals(1, cids);
    }

    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Stats")) {
            if (item.type == Log.INFO && item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void wakeResultReceiverRecordsALateWakeAsOne() {
        App.registerWakeTime = System.currentTimeMillis() - 20000;
        Intent waked = new Intent(WakedResultReceiver.ACTION_WAKED).setPackage(app.getPackageName())
                .putExtra("waked_type", "PROVIDER");
        app.sendBroadcast(waked);
        ShadowLooper.idleMainLooper();
        assertTrue(logged("logEvent [Waked, PROVIDER, 1]"));
    }

    @Test
    public void wakeRightAfterRegistrationIsRecordedAsMinusOne() {
        App.registerWakeTime = System.currentTimeMillis() - 1000;
        new WakeResultReceiver().onReceive(app, new Intent(WakedResultReceiver.ACTION_WAKED)
                .putExtra("waked_type", "SERVICE"));
        assertTrue(logged("logEvent [Waked, SERVICE, -1]"));
    }
}
