package com.cleanerapp.filesgo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.cleanapp.config.AppConfig;
import com.cleanapp.config.AppGlobals;
import com.cleanapp.config.ContextHolder;
import com.notification.scene.SceneManager;

import clean.AdManager3;
import clean.SplashAdConfig;
import clean.LockerDataProvider;
import clean.AntivirusEntry;
import clean.AntivirusSdk;
import clean.AppActivityTracker;
import clean.AppLockController;
import clean.NotificationIntentProvider;
import clean.PrefUtils;
import good.security.CoreService;

/**
 * The application: hands its context to every holder the code reads and tracks whether any of its
 * activities is on screen.
 */
public class App extends Application {

    public static App app;

    /** Icon of the configured tool entry, loaded by the splash screen. */
    public static Drawable drawable;

    /** The chat app's share API; stays null, as no such SDK is registered here. */
    public static Object sWxApi;

    /** When the keep-alive wake-up was registered, in ms. */
    public static long registerWakeTime;

    private static int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        AppConfig.context = this;
        ContextHolder.context = this;
        AppGlobals.sContext = this;
        AppActivityTracker.getInstance().setApplication(this);
        // The app-lock module works through the app's controller (permissions, dialogs, binder).
        com.kot.applock.AppLock.init(this, new AppLockController(this));
        AntivirusSdk.init(new AntivirusEntry(this));
        // The notification module builds its notifications and popups through the app's provider.
        SceneManager.init(this, new NotificationIntentProvider(this));
        // Splash ads are decided by the app's config; the locker shows the app's screens.
        AdManager3.getInstance().setCallback(new SplashAdConfig(this));
        com.augeapps.locker.sdk.LockerSdk.init(this, new LockerDataProvider());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // a page may show an ad from its onCreate: the new page is the one in front
                AppActivityTracker.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AppActivityTracker.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                if (startedActivities == 0) {
                    PrefUtils.putLong(activity, "sp_key_not_in_ui_time", System.currentTimeMillis());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // After the agreement, each process start registers the keep-alive wake-up again.
        if (PrefUtils.getBoolean(this, "key_has_agreement_splash", false)) {
            try {
                startService(new Intent(this, CoreService.class).setAction(CoreService.ACTION_AGREE));
            } catch (Exception ignored) {
            }
        }
    }

    /** True while one of the app's activities is started (on screen). */
    public static boolean isInUi(Context context) {
        return startedActivities > 0;
    }
}
