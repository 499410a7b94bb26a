/*
 * Background service that drives app locking from foreground-app and screen events. A single
 * receiver handles screen on/off, package removal and two custom actions. Screen off resets the
 * cached lock state and stops LockManager, while screen on and lock changes restart keep-alive
 * work if locking is enabled. ScreenMonitor callbacks post messages to LockHandler on the
 * WorkerLooper thread: what 1 notifies AppLockClient, and what 2 locks the named package.
 * Returning START_STICKY asks the system to recreate the service after it is killed.
 */
package good.security;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import clean.BaseService;
import clean.ConfigReader;
import clean.AppLabelUtil;
import clean.LockStateManager;
import clean.PackageRemovalHandler;
import clean.LockCache;
import clean.KeepAliveManager;
import clean.ScreenStateChecker;
import clean.AppLockChecker;
import clean.ScreenMonitor;
import clean.LockManager;

import com.cleanapp.servicemanager.ServiceManagerClient;
import com.kot.applock.AppLockClient;
import com.kot.applock.AppLockSettings;
import com.kot.applock.WorkerLooper;

public class AppLockService extends BaseService implements ScreenMonitor.ScreenMonitorListener{
    /**
     * When true, foreground changes go only to AppLockClient, and local lock checks and tracking
     * are skipped.
     */
    public static boolean lockEventsEnabled = false;
    private boolean receiverRegistered;
    /**
     * Previous foreground package, used to detect leaving Settings.
     */
    private String lastForegroundPackage;
    private Handler lockHandler;
    private boolean screenOn = true;
    private Context appContext;
    /**
     * Registered under two filters. USER_PRESENT is received but ignored.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("android.intent.action.SCREEN_ON".equals(action)) {
                screenOn = true;
                ScreenMonitor.getInstance(appContext).setScreenOn(screenOn);
                startKeepAliveIfLocked();
            } else {
                if ("android.intent.action.USER_PRESENT".equals(action)) {
                    return;
                }
                if ("android.intent.action.SCREEN_OFF".equals(action)) {
                    screenOn = false;
                    // On screen off, screenUnlocked is cleared, the client is marked inactive
                    // (errors ignored), LockCache is dropped and LockStateManager is
                    // re-initialized, all before LockManager stops.
                    AppLockChecker.screenUnlocked = false;
                    try {
                        AppLockClient.getInstance().setActive(false);
                    } catch (Exception e) {
                    }
                    ConfigReader.getString(getApplicationContext(),"app_apid_new.prop", "pid_applock", "YOUR_APPLOCK_PID");
                    LockCache.cached = null;
                    LockStateManager.reset(context);
                    LockStateManager.init(context);
                    ScreenMonitor.getInstance(appContext).setScreenOn(screenOn);
                    LockManager.getInstance(appContext).stop();
                } else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
                    String packageName = intent.getData().getEncodedSchemeSpecificPart();
                    // App updates deliver PACKAGE_REMOVED with REPLACING set to true, so only real
                    // removals reach the handler.
                    if (!intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                        PackageRemovalHandler.onPackageRemoved(appContext, packageName);
                    }
                } else if ("com.doit.aar.applock.ACTION_CHANGE_LOCK".equals(action)) {
                    startKeepAliveIfLocked();
                } else if ("usagestats_activate".equals(action)) {
                    startKeepAliveIfLocked();
                }
            }
        }
    };

    /**
     * Starts the service through ServiceManagerClient. A RemoteException is only printed.
     */
    public static void launchGuardService(Context context) {
        try {
            ServiceManagerClient.getInstance(context.getApplicationContext()).startService(new Intent(context.getApplicationContext(), AppLockService.class));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    public void onCreate() {
        super.onCreate();
        registerReceivers();
        appContext = getApplicationContext();
        // Lock work runs on WorkerLooper's thread, not the main thread.
        lockHandler = new LockHandler(WorkerLooper.get());
        ScreenMonitor.getInstance(getApplicationContext()).addListener(this);
        startKeepAliveIfLocked();
        LockManager.Watcher.getInstance(getApplicationContext()).start();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            startKeepAliveIfLocked();
        }
        // The system recreates the service after killing it and passes a null intent, which skips
        // the keep-alive restart here.
        return START_STICKY;
    }

    public void onDestroy() {
        super.onDestroy();
        ScreenMonitor.getInstance(getApplicationContext()).removeListener(this);
        if (lockHandler != null) {
            // Only pending lock requests (what 2) are removed. What 1 messages may still run.
            lockHandler.removeMessages(2);
        }
        unregisterReceivers();
    }

    /**
     * The package filter needs the "package" data scheme to match package broadcasts. The guard
     * prevents registering twice, and a single unregisterReceiver later removes both filters.
     */
    private void registerReceivers() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
            intentFilter.addDataScheme("package");
            try {
                registerReceiver(screenReceiver, intentFilter);
            } catch (Exception e) {
            }
            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction("android.intent.action.SCREEN_ON");
            intentFilter2.addAction("android.intent.action.USER_PRESENT");
            intentFilter2.addAction("android.intent.action.SCREEN_OFF");
            intentFilter2.addAction("android.intent.action.USER_PRESENT");
            intentFilter2.addAction("com.doit.aar.applock.ACTION_CHANGE_LOCK");
            intentFilter2.addAction("usagestats_activate");
            try {
                registerReceiver(screenReceiver, intentFilter2);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing unless locking is enabled. The broadcast is limited to this app's own package.
     */
    private void startKeepAliveIfLocked() {
        if (AppLockSettings.getInstance(appContext).isLockEnabled()) {
            KeepAliveManager.start(getApplicationContext());
            LockManager.getInstance(appContext).start();
            Intent freezeAppIntent = new Intent("ACTION_START_KEEPALVE_SERVICE");
            freezeAppIntent.setPackage(appContext.getPackageName());
            appContext.sendBroadcast(freezeAppIntent);
        }
    }

    @Override
    public void onForegroundAppChanged(ComponentName componentName, boolean paramBoolean) {
        if (componentName == null) {
            return;
        }
        String pkgName = componentName.getPackageName();
        // Events arriving while ScreenStateChecker reports inactive are dropped, and
        // lastForegroundPackage is left unchanged.
        if (!ScreenStateChecker.isActive(appContext)) {
            return;
        }
        if (lockEventsEnabled) {
            Message localMessage = lockHandler.obtainMessage();
            localMessage.what = 1;
            localMessage.obj = pkgName;
            lockHandler.sendMessage(localMessage);
            return;
        }
        ForegroundAppTracker.onForegroundChanged(appContext, componentName);

        if (AppLockChecker.isLockedApp(getApplicationContext(), pkgName)) {

                // Clearing earlier lock requests first leaves only the newest pending. Example:
                // switching quickly from locked app A to locked app B leaves just B's request.
                lockHandler.removeMessages(2);
                Message localMessage = lockHandler.obtainMessage();
                localMessage.what = 2;
                localMessage.obj = pkgName;
                lockHandler.sendMessage(localMessage);

        } else if (AppLabelUtil.hasLabel(appContext, pkgName)) {
            AppLockChecker.lastUnlocked = false;
            AppLockChecker.lastPackageName = pkgName;
        }
        // Fires once on the transition out of com.android.settings to any other package.
        if (("com.android.settings".equals(lastForegroundPackage))
                && (!"com.android.settings".equals(pkgName))) {
            LockStateManager.onSettingsLeft();
        }
        lastForegroundPackage = pkgName;
    }

    private void unregisterReceivers() {
        if (!receiverRegistered) {
            return;
        }
        receiverRegistered = false;
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAppLaunched(ComponentName componentName) {
        if (lockEventsEnabled) {
            Message msg = lockHandler.obtainMessage();
            msg.what = 1;
            msg.obj = componentName;
            lockHandler.sendMessage(msg);
        }
    }

    private class LockHandler extends Handler {
        public LockHandler(Looper looper) {
            super(looper);
        }

        /**
         * Case 2 casts obj to String, which onForegroundAppChanged always supplies.
         */
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    try {
                        AppLockClient.getInstance().notifyForegroundChanged();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    return;
                case 2:
                    AppLockChecker.lockApp(getApplicationContext(), (String) message.obj);
                    return;
            }
        }
    }
}
