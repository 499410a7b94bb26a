package good.security;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;

import com.cleanapp.av.lib.helper.AvSettingsPrefs;
import com.cleanerapp.filesgo.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import clean.MainService;
import clean.MainServiceCallback;
import clean.PrefUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    /** A binder of another object that hands each transaction on, as a remote process would. */
    private static IBinder remote(final IBinder target) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return target.transact(code, data, reply, flags);
            }
        };
    }

    private static class Counter extends MainServiceCallback.MainServiceCallbackStub {
        int calls;

        @Override
        public void notifyCallback() {
            calls++;
        }
    }

    @Test
    public void boundServiceEditsTheListsHandlesIntentsAndCallsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        shadowOf(app.getPackageManager()).installPackage(chat);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(chat.packageName, 4242, new String[]{chat.packageName})));
        IBinder binder = Robolectric.buildService(CoreService.class).create().get().onBind(new Intent());
        MainService service = MainService.MainServiceStub.asInterface(remote(binder));
        Counter callback = new Counter();
        service.registerCallback(callback);

        service.addWhitelistEntry("com.example.chat");
        service.addTrustedPackage("com.example.bank");
        // boost (and the CPU cooler and battery saver) leaves a whitelisted app running
        assertTrue(NotificationBoostHelper.scanRunningApps(app).isEmpty());
        assertEquals(Collections.singleton("com.example.bank"), AvSettingsPrefs.getWhitelist(app));
        assertEquals(2, callback.calls);

        service.removeWhitelistEntry("com.example.chat");
        assertEquals(1, NotificationBoostHelper.scanRunningApps(app).size());
        assertEquals(3, callback.calls);

        App.registerWakeTime = 0;
        service.sendIntent(new Intent(CoreService.ACTION_AGREE));
        assertTrue(App.registerWakeTime > 0);
        Intent guard = shadowOf(app).getNextStartedService();
        assertEquals(ProcessGuardService.class.getName(), guard.getComponent().getClassName());
        assertEquals(4, callback.calls);
    }

    @Test
    public void unchangedListsDoNotCallBack() throws Exception {
        IBinder binder = Robolectric.buildService(CoreService.class).create().get().onBind(new Intent());
        MainService service = MainService.MainServiceStub.asInterface(binder);
        Counter callback = new Counter();
        service.registerCallback(callback);
        service.removeTrustedPackage("com.example.absent");
        service.addWhitelistEntry("com.example.chat");
        service.addWhitelistEntry("com.example.chat");
        assertEquals(1, callback.calls);
    }

    @Test
    public void appStartedAfterTheAgreementStartsTheCoreServiceToRegisterTheWakeUp() {
        App app = (App) RuntimeEnvironment.getApplication();
        PrefUtils.putBoolean(app, "key_has_agreement_splash", true);
        app.onCreate();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());
        assertEquals(CoreService.ACTION_AGREE, started.getAction());
    }
}
