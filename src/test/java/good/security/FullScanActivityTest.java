package good.security;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import clean.ThreatStore;

import com.cleanapp.av.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullScanActivityTest {

    private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    private Application app;

    /** A scan of an earlier test runs on its own thread: let it end before the next test. */
    @Before
    @After
    public void awaitScans() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("av-full-scan".equals(thread.getName())) {
                thread.join(10000);
            }
        }
    }

    @Before
    public void setUp() {
        // the storage of an earlier test may still hold its files
        File[] left = new File(Environment.getExternalStorageDirectory(), "Download").listFiles();
        for (File file : left == null ? new File[0] : left) {
            file.delete();
        }
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private File writeApk(String name, String content) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("US-ASCII"));
        }
        return file;
    }

    /** Runs the main looper until the activity has started another one. */
    private Intent awaitNextActivity(ActivityController<?> controller) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void fullScanRatesPackagesAndFilesAndEndsOnTheResultPageWithTheThreat() throws Exception {
        install("com.example.notes");
        install("com.cleanapp.avtest.trojan");
        writeApk("game.apk", "not a virus");

        ActivityController<FullScanActivity> controller = Robolectric.buildActivity(FullScanActivity.class).setup();
        Intent next = awaitNextActivity(controller);

        assertNotNull(next);
        assertEquals(FullScanResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("full_scan", next.getStringExtra("extra_from"));
        TextView risk = controller.get().findViewById(R.id.av_scan_risk);
        assertEquals("Threats: 1", risk.getText().toString());
        // the two apps, the app itself and the .apk, though the scan ended before the first tick
        TextView count = controller.get().findViewById(R.id.av_scan_count);
        assertEquals("Scanned: 4", count.getText().toString());
        TextView progress = controller.get().findViewById(R.id.av_scan_progress);
        assertEquals("100%", progress.getText().toString());
        assertEquals(1, ThreatStore.getThreatCount(app));
        assertEquals("com.cleanapp.avtest.trojan", ThreatStore.getThreats(app).get(0).packageName);
    }

    @Test
    public void resolvingTheLastThreatClearsTheStoreAndShowsTheSafePage() throws Exception {
        File virus = writeApk("free_coins.apk", EICAR);
        ActivityController<FullScanActivity> scan = Robolectric.buildActivity(FullScanActivity.class).setup();
        Intent resultIntent = awaitNextActivity(scan);
        assertEquals(1, ThreatStore.getThreatCount(app));

        ActivityController<FullScanResultActivity> result =
                Robolectric.buildActivity(FullScanResultActivity.class, resultIntent).setup();
        result.get().findViewById(R.id.av_threat_resolve).performClick();

        assertFalse(virus.exists());
        assertEquals(0, ThreatStore.getThreatCount(app));
        Intent safe = shadowOf(result.get()).getNextStartedActivity();
        assertEquals(CommonTransitionActivity.class.getName(), safe.getComponent().getClassName());
        assertEquals("Safe", safe.getStringExtra("commontransition_bottomtitle_text"));
        assertEquals("1 issues resolved", safe.getStringExtra("commontransition_bottomcontent_text"));
        assertEquals(315, safe.getIntExtra("RESULT_TYPE", 0));
    }
}
