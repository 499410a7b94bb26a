package clean;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import good.security.AccessibilityService2;
import good.security.PermissionGuide;

import java.util.Locale;

/**
 * Vendor checks and permission state reads for the accessibility guide.
 */
public class AccessibilityUtil {

    /** Hidden app-op of Vivo's "display floating window", read through AppOpsManager. */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private static boolean manufacturerIs(String... names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        for (String name : names) {
            if (manufacturer.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isXiaomi() {
        return manufacturerIs("xiaomi");
    }

    public static boolean isVivo() {
        return manufacturerIs("vivo");
    }

    public static boolean isHuawei() {
        return manufacturerIs("huawei", "honor");
    }

    public static boolean isOppo() {
        return manufacturerIs("oppo", "realme", "oneplus");
    }

    /** The lock-screen display page exists on Vivo from Android 8 (Funtouch OS 4) on. */
    public static boolean supportsLockPageGuide() {
        return isVivo() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Vivo keeps its own floating-window switch as an app-op besides the system one. */
    public static boolean hasVivoFloatPermission(Context context) {
        if (!canDrawOverlays(context)) {
            return false;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Object mode = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class)
                    .invoke(ops, OP_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName());
            return ((Integer) mode) == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable e) {
            return true;
        }
    }

    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) {
            return false;
        }
        int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /** True when one of this app's notification listeners is switched on. */
    public static boolean isNotificationListenerEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(listeners)) {
            return false;
        }
        for (String flat : listeners.split(":")) {
            ComponentName name = ComponentName.unflattenFromString(flat);
            if (name != null && context.getPackageName().equals(name.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the user switched on AccessibilityService2. With connected, the system must also
     * have bound it, so it can act on windows right now.
     */
    public static boolean isServiceEnabled(boolean connected) {
        if (connected && !AccessibilityService2.isConnected()) {
            return false;
        }
        Context context = AppContext.getContext();
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName self = new ComponentName(context, AccessibilityService2.class);
        for (String flat : enabled.split(":")) {
            if (self.equals(ComponentName.unflattenFromString(flat))) {
                return true;
            }
        }
        return false;
    }

    /** Ads stay off while the guide or the service works over other screens. */
    public static boolean shouldHideAds() {
        return PermissionGuide.guiding || AccessibilityService2.isStoppingApps();
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
