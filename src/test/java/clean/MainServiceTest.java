package clean;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    /** A binder of another object that hands each transaction on, as a remote process would. */
    private static IBinder remote(final Binder target) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return target.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void proxyCallsReachTheStubWithTheirArguments() throws Exception {
        final List<String> calls = new ArrayList<>();
        final List<MainServiceCallback> callbacks = new ArrayList<>();
        MainService.MainServiceStub stub = new MainService.MainServiceStub() {
            @Override
            public void sendIntent(Intent intent) {
                calls.add("send " + (intent == null ? null : intent.getAction() + " " + intent.getStringExtra("k")));
            }

            @Override
            public void registerCallback(MainServiceCallback callback) {
                callbacks.add(callback);
            }

            @Override
            public void addWhitelistEntry(String pkg) {
                calls.add("addWhite " + pkg);
            }

            @Override
            public void removeWhitelistEntry(String pkg) {
                calls.add("removeWhite " + pkg);
            }

            @Override
            public void addTrustedPackage(String pkg) {
                calls.add("addTrusted " + pkg);
            }

            @Override
            public void removeTrustedPackage(String pkg) {
                calls.add("removeTrusted " + pkg);
            }
        };
        assertSame(stub, MainService.MainServiceStub.asInterface(stub));
        assertNull(MainService.MainServiceStub.asInterface(null));

        MainService service = MainService.MainServiceStub.asInterface(remote(stub));
        assertNotSame(stub, service);
        service.addWhitelistEntry("a.white");
        service.removeWhitelistEntry("b.white");
        service.addTrustedPackage("c.trusted");
        service.removeTrustedPackage("d.trusted");
        service.sendIntent(new Intent("act.CLEAN").putExtra("k", "v"));
        service.sendIntent(null);
        assertEquals(List.of("addWhite a.white", "removeWhite b.white", "addTrusted c.trusted",
                "removeTrusted d.trusted", "send act.CLEAN v", "send null"), calls);

        final int[] notified = {0};
        MainServiceCallback.MainServiceCallbackStub callback = new MainServiceCallback.MainServiceCallbackStub() {
            @Override
            public void notifyCallback() {
                notified[0]++;
            }
        };
        service.registerCallback(MainServiceCallback.MainServiceCallbackStub.asInterface(remote(callback)));
        service.registerCallback(null);
        assertEquals(2, callbacks.size());
        assertNull(callbacks.get(1));
        callbacks.get(0).notifyCallback();
        assertEquals(1, notified[0]);
    }
}
