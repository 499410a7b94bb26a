package good.security;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.cleanerapp.filesgo.App;
import com.notification.scene.ResidentNotification;

import java.util.Set;

import clean.MainService;
import clean.MainServiceCallback;
import clean.PrefUtils;

import com.cleanapp.av.lib.helper.AvSettingsPrefs;

/**
 * The app's core background service. Started with {@link #ACTION_AGREE} once the user has
 * accepted the agreement, it registers the keep-alive wake-up; bound, it hands out the
 * {@link MainService} binder that sends intents to it, edits the boost whitelist and the
 * antivirus trusted packages (the antivirus whitelist, {@link AvSettingsPrefs#getWhitelist}),
 * and calls every registered callback after each change.
 */
public class CoreService extends Service {

    public static final String ACTION_AGREE = "com.cleanerapp.filesgo.service.AGREE";
    /** Packages that memory boost leaves running ({@link NotificationBoostHelper#scanRunningApps}). */
    public static final String KEY_WHITELIST = "sp_key_boost_whitelist";

    private final RemoteCallbackList<MainServiceCallback> callbacks = new RemoteCallbackList<>();

    private final MainService.MainServiceStub binder = new MainService.MainServiceStub() {
        @Override
        public void sendIntent(Intent intent) {
            handleIntent(intent);
            notifyCallbacks();
        }

        @Override
        public void registerCallback(MainServiceCallback callback) {
            if (callback != null) {
                callbacks.register(callback);
            }
        }

        @Override
        public void addWhitelistEntry(String pkg) {
            editList(false, pkg, true);
        }

        @Override
        public void removeWhitelistEntry(String pkg) {
            editList(false, pkg, false);
        }

        @Override
        public void addTrustedPackage(String pkg) {
            editList(true, pkg, true);
        }

        @Override
        public void removeTrustedPackage(String pkg) {
            editList(true, pkg, false);
        }
    };

    private BroadcastReceiver chargerReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        chargerReceiver = PowerPopupHelper.register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        callbacks.kill();
        if (chargerReceiver != null) {
            unregisterReceiver(chargerReceiver);
        }
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        if (intent != null && ACTION_AGREE.equals(intent.getAction())) {
            registerWakeUp(this);
            ResidentNotification.show(this);
        }
    }

    /**
     * Registers the keep-alive wake-up once per process: notes the time, which the wake result
     * is measured from, and starts the guard service.
     */
    static synchronized void registerWakeUp(Context context) {
        if (App.registerWakeTime != 0) {
            return;
        }
        App.registerWakeTime = System.currentTimeMillis();
        try {
            context.startService(new Intent(context, ProcessGuardService.class));
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds or removes a package in the boost whitelist, or in the antivirus whitelist when
     * trusted, and calls back when the list changed.
     */
    private void editList(boolean trusted, String pkg, boolean add) {
        if (pkg == null) {
            return;
        }
        boolean changed;
        synchronized (this) {
            Set<String> list = trusted ? AvSettingsPrefs.getWhitelist(this) : PrefUtils.getStringSet(this, KEY_WHITELIST);
            changed = add ? list.add(pkg) : list.remove(pkg);
            if (changed && trusted) {
                AvSettingsPrefs.setWhitelist(this, list);
            } else if (changed) {
                PrefUtils.putStringSet(this, KEY_WHITELIST, list);
            }
        }
        if (changed) {
            notifyCallbacks();
        }
    }

    private synchronized void notifyCallbacks() {
        int count = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                try {
                    callbacks.getBroadcastItem(i).notifyCallback();
                } catch (RemoteException ignored) {
                    // the client's process died; RemoteCallbackList drops it
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }
}
