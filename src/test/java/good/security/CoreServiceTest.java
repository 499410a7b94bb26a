package good.security;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;

import com.cleanerapp.filesgo.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Set;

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
        IBinder binder = Robolectric.buildService(CoreService.class).create().get().onBind(new Intent());
        MainService service = MainService.MainServiceStub.asInterface(remote(binder));
        Counter callback = new Counter();
        service.registerCallback(callback);

        service.addWhitelistEntry("com.example.chat");
        service.addTrustedPackage("com.example.bank");
        assertEquals(Collections.singleton("com.example.chat"), PrefUtils.getStringSet(app, CoreService.KEY_WHITELIST));
        assertEquals(Collections.singleton("com.example.bank"), PrefUtils.getStringSet(app, CoreService.KEY_TRUSTED));
        assertEquals(2, callback.calls);

        service.removeWhitelistEntry("com.example.chat");
        assertTrue(PrefUtils.getStringSet(app, CoreService.KEY_WHITELIST).isEmpty());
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
