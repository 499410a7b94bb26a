package com.notification.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import clean.AntivirusModule;

/**
 * Holds the app's {@link NotificationScene} for the module's notifications and popups, and tells
 * it of each newly installed app so the app is recorded in the app-label table; the antivirus's
 * real-time protection rates the app too.
 */
public class SceneManager {

    private static NotificationScene scene;

    /** Called once from the application's onCreate. */
    public static void init(Context context, NotificationScene notificationScene) {
        scene = notificationScene;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // An update of an installed app is not a new app.
                if (intent.getData() != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    scene.savePopupInfo(intent.getData().getSchemeSpecificPart());
                    AntivirusModule.scanInstalledPackage(c, intent.getData().getSchemeSpecificPart());
                }
            }
        }, filter);
    }

    public static NotificationScene getScene() {
        return scene;
    }
}
