package clean;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import good.security.AdCache;

/**
 * The float window switches (ball and desktop-only) and the refresh that puts the ball on screen
 * or takes it away.
 */
public class AdPreloader {
    private static final String FILE = "float_switch";
    private static final String KEY_FLOAT_OPEN = "key_float_window_open_switch";
    private static final String KEY_DESKTOP = "key_float_desktop_switch";

    private static Boolean floatWindowOpen;
    private static Boolean desktopSwitchOn;

    public static boolean isFloatWindowOpen(Context context) {
        if (floatWindowOpen == null) {
            floatWindowOpen = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE)
                    .getBoolean(KEY_FLOAT_OPEN, false);
        }
        return floatWindowOpen;
    }

    public static void setFloatWindowOpen(boolean open) {
        floatWindowOpen = open;
        save(KEY_FLOAT_OPEN, open);
    }

    public static boolean isDesktopSwitchOn(Context context) {
        if (desktopSwitchOn == null) {
            desktopSwitchOn = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE)
                    .getBoolean(KEY_DESKTOP, false);
        }
        return desktopSwitchOn;
    }

    public static void setDesktopSwitchOn(boolean on) {
        desktopSwitchOn = on;
        save(KEY_DESKTOP, on);
    }

    private static void save(String key, boolean value) {
        AppContext.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putBoolean(key, value).apply();
    }

    /**
     * Shows the ball while the switch is on and the app may draw over other apps, and, with the
     * desktop switch on, only while a home screen is in front; otherwise hides it.
     */
    public static void refreshFloatWindow(Context context, FloatWindowManager manager) {
        if (isFloatWindowOpen(context) && Settings.canDrawOverlays(context)
                && (!isDesktopSwitchOn(context) || isHomeInFront(context))) {
            manager.showBall();
        } else {
            manager.hideBall();
            manager.hideMenu();
        }
    }

    /** Whether the app in front, as the screen monitor follows it, is a home screen (launcher). */
    private static boolean isHomeInFront(Context context) {
        ScreenMonitor monitor = ScreenMonitor.getInstance(context);
        monitor.start();
        ComponentName front = monitor.getForeground();
        if (front == null) {
            return false;
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
            if (front.getPackageName().equals(info.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /** Loads a home top ad into the cache unless one is waiting there. */
    public static void preloadHome(Context context) {
        if (AdCache.getInstance().getHomeTopAdCount() > 0) {
            return;
        }
        String strategy = ConfigReader.getString(context, "main_ads_config.prop", "home_top_ad_code", "plnf:914570418");
        AdCache.getInstance().loadHomeTopAd(context, null, strategy, true, 1);
    }

    /** Loads a ready ad for the result page unless one is waiting. */
    public static void preloadResult(Context context) {
        if (AdCache.getInstance().getReadyAdCount() > 0) {
            return;
        }
        String strategy = ConfigReader.getString(context, "main_ads_config.prop", "result_ad_code", "plnf:914570418");
        AdCache.getInstance().loadReadyAd(context, strategy, null, 1);
    }

    /** Whether the system lets the floating window be drawn over other apps. */
    public static boolean isFloatSupported(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
