package good.security;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import clean.AccessibilityUtil;

import com.lib.accessibility.R;
import com.lib.accessibility.ui.widget.FloatGuideView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * Opens the system settings page of each guide step and keeps the guide's shared state.
 * grantedPermissions holds the steps whose page the user has been through.
 */
public class PermissionGuide {

    public static boolean guiding;
    public static boolean floatWindowGranted;
    /** Set when the system connects AccessibilityService2. */
    public static boolean accessibilityEnabled;
    /** When set, AccessibilityService2 turns the switch on by itself on each opened page. */
    public static boolean autoGuideEnabled;
    public static boolean notificationGuideShown;
    public static final Set<String> grantedPermissions = new HashSet<>();

    /** Posted when a guide step leaves for a settings page; ended marks a guide the user stopped. */
    public static class ForceEndEvent {
        public final boolean ended;

        public ForceEndEvent(boolean ended) {
            this.ended = ended;
        }
    }

    /** Posted when the guide screen goes away. */
    public static class GuideClosedEvent {
    }

    /** Vendor steps after accessibility, in the order they are opened. */
    static String[] vendorSteps() {
        if (AccessibilityUtil.isXiaomi()) {
            return new String[]{"perm_float_window", "perm_self", "perm_save_power"};
        }
        if (AccessibilityUtil.isVivo()) {
            return new String[]{"perm_float_window", "perm_self", "perm_background_page", "perm_lock_page"};
        }
        if (AccessibilityUtil.isOppo()) {
            return new String[]{"perm_float_window", "perm_self", "perm_other_app_start"};
        }
        return new String[]{"perm_float_window"};
    }

    /** Xiaomi: the accessibility page, with the float guide over it when it can be drawn. */
    public static void startGuide(Activity activity) {
        open(activity, "perm_accessibility", new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    /** The accessibility page with a hint on how to find the app there. */
    public static GuideTask startGuideTask(Activity activity) {
        open(activity, "perm_accessibility", new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        return showHint(activity, activity.getString(R.string.string_guide_hint_accessibility,
                activity.getString(R.string.app_name)));
    }

    /** Huawei keeps accessibility under the main settings, so that page opens with the path. */
    public static GuideTask startSettingsGuideTask(Activity activity) {
        open(activity, "perm_accessibility", new Intent(Settings.ACTION_SETTINGS));
        return showHint(activity, activity.getString(R.string.string_guide_hint_settings,
                activity.getString(R.string.app_name)));
    }

    public static void openUsageAccessGuide(Activity activity) {
        open(activity, "perm_useage", new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    public static void openNotificationAccessGuide(Activity activity) {
        notificationGuideShown = true;
        open(activity, "perm_nc_use", new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    /** Opens the first vendor step not yet gone through. */
    public static void continueManualGuide(Activity activity) {
        String step = nextStep();
        if (step != null) {
            open(activity, step, stepIntent(activity, step));
        }
    }

    /** As the manual guide, and the service switches the page's option on. */
    public static void continueAutoGuide(Activity activity) {
        String step = nextStep();
        if (step != null) {
            AccessibilityService2.requestSwitchOn();
            open(activity, step, stepIntent(activity, step));
        }
    }

    private static String nextStep() {
        for (String step : vendorSteps()) {
            if (!grantedPermissions.contains(step)) {
                return step;
            }
        }
        return null;
    }

    static Intent stepIntent(Context context, String step) {
        Uri pkg = Uri.parse("package:" + context.getPackageName());
        if ("perm_float_window".equals(step)) {
            return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, pkg);
        }
        if ("perm_self".equals(step)) {
            Intent vendor = new Intent();
            if (AccessibilityUtil.isXiaomi()) {
                vendor.setComponent(new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if (AccessibilityUtil.isVivo()) {
                vendor.setComponent(new ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if (AccessibilityUtil.isOppo()) {
                vendor.setComponent(new ComponentName("com.coloros.safecenter",
                        "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if (AccessibilityUtil.isHuawei()) {
                vendor.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
            }
            if (vendor.getComponent() != null
                    && context.getPackageManager().resolveActivity(vendor, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                return vendor;
            }
        }
        if ("perm_save_power".equals(step)) {
            return new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkg);
    }

    /**
     * Records the step, opens its page and asks for the float guide over it. A page that cannot
     * be opened counts as gone through, so the guide moves on.
     */
    private static void open(Activity activity, String step, Intent intent) {
        grantedPermissions.add(step);
        EventBus.getDefault().post(new ForceEndEvent(false));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            return;
        }
        EventBus.getDefault().post(new FloatGuideView.GuideWindowEvent(true, step));
    }

    private static GuideTask showHint(Context context, String text) {
        final Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.show();
        return new GuideTask() {
            @Override
            public void dismiss() {
                toast.cancel();
            }
        };
    }
}
