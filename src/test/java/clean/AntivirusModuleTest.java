package clean;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.cleanapp.av.lib.bean.AvInfo;
import com.cleanapp.av.lib.helper.AvSettingsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import good.security.CoreService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntivirusModuleTest {

    private Application app;
    private final List<AvInfo> found = new ArrayList<>();
    private Throwable error;
    private final CountDownLatch done = new CountDownLatch(1);

    private final ScanListener listener = new ScanListener() {
        public void onScanStart() { }
        public void onScanItem(String name, String itemId) { }
        public void onScanUpdate() { }
        public void onThreatFound(AvInfo item) { found.add(item); }
        public void onProgress(int progress) { }
        public void onSuccess(List<AvInfo> detectedList) { done.countDown(); }
        public void onCancel(List<AvInfo> detectedList) { done.countDown(); }
        public void onError(List<AvInfo> detectedList, Throwable e) { error = e; done.countDown(); }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        install("com.cleanapp.avtest.adware");
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void runScan() throws InterruptedException {
        AntivirusModule.startFullScan(listener);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        AntivirusModule.removeScanListener(listener);
    }

    @Test
    public void withAutoUpdateOffAndNoVirusDbTheScanFailsAndRatesNothing() throws Exception {
        AvSettingsPrefs.setAutoUpdateEnabled(app, false);

        runScan();

        assertNotNull(error);
        assertTrue(found.isEmpty());
        assertFalse(AntivirusModule.hasVirusDb(app));
        // a failed scan is no scan: the device still reads as never scanned, not as safe
        assertEquals(0, AntivirusModule.getScanStatus(app));
    }

    @Test
    public void autoUpdateInstallsTheVirusDbAndAPackageTrustedThroughTheBinderIsSkipped() throws Exception {
        final IBinder service = Robolectric.buildService(CoreService.class).create().get().onBind(new Intent());
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
        MainService.MainServiceStub.asInterface(remote).addTrustedPackage("com.cleanapp.avtest.adware");

        runScan();

        assertEquals(null, error);
        assertTrue(AntivirusModule.hasVirusDb(app));
        assertEquals("1.0.1", AntivirusModule.getDbVersion());
        assertTrue(found.isEmpty());
        assertEquals(2, AntivirusModule.getScanStatus(app));
    }

    @Test
    public void realTimeProtectionRatesAnAppInstalledWhileOnOnly() {
        install("com.cleanapp.avtest.trojan");
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.cleanapp.avtest.trojan"));
        AvSettingsPrefs.setRealTimeProtectionEnabled(app, false);
        app.sendBroadcast(added);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ThreatStore.getThreatCount(app));

        AvSettingsPrefs.setRealTimeProtectionEnabled(app, true);
        app.sendBroadcast(added);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ThreatStore.getThreatCount(app));
        assertEquals(4, AntivirusModule.getScanStatus(app));
    }
}
