package com.cleanapp.config;

import android.content.Context;
import android.os.Build;

/**
 * Holds the application context; set by {@link com.cleanerapp.filesgo.App#onCreate()}.
 */
public class AppConfig {

    public static Context context;

    /** Pages check their runtime permissions where the system grants them at run time (API 23+). */
    public static boolean isPermissionCheckEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
