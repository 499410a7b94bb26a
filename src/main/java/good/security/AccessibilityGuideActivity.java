/*
 * Walks the user through a per-vendor chain of system settings screens (accessibility, overlay,
 * usage access, notification access and vendor auto-start style grants) and tracks how far they
 * got. launchGuide opens the activity after a delay, and only on the four vendor families checked,
 * when remote config enables the guide and it has not been shown before. Every onResume re-runs
 * updateGuideState, which reads PermissionGuide's shared static state (the grantedPermissions set
 * and the guiding flag) together with live system checks, then opens the next missing screen or
 * finishes. Progress is mirrored in an overlay added through WindowManager (LockPageGuideView on
 * Vivo, FloatGuideView otherwise) that EventBus events show and hide. One-time stats are logged
 * and persisted to prefs as steps complete.
 */
package good.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import clean.ConfigReader;
import clean.PrefUtils;
import clean.StatsReporter;
import clean.AccessibilityUtil;
import clean.GuidePresenter;

import com.lib.accessibility.R;
import com.lib.accessibility.ui.widget.FloatGuideView;
import com.lib.accessibility.ui.widget.GuideView;
import com.lib.accessibility.ui.widget.LockPageGuideView;
import com.lib.accessibility.ui.widget.NotificationGuideEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccessibilityGuideActivity extends BaseActivity2 implements GuidePresenter.GuidePresenterListener, GuideView.Callback {
    /**
     * Task returned by PermissionGuide on Vivo, Huawei and Oppo. It is dismissed before
     * onStartClick starts another, when a resume finds accessibility enabled, and in onDestroy.
     * The Xiaomi path never stores one.
     */
    private GuideTask pendingTask;
    private GuideView guideView;
    private WindowManager windowManager;
    private LockPageGuideView lockPageView;
    private FloatGuideView floatWindowView;
    /**
     * Limits the Vivo overlay-permission screen to one attempt per activity instance. It is set in
     * a finally block, so a failed startActivity still counts.
     */
    private boolean overlayPermissionRequested;
    /**
     * Set by the presenter's skipped/stopped callbacks. It lets updateGuideState run despite a
     * force end, and it keeps the activity open when the overlay is hidden.
     */
    private boolean guideCompleted = false;
    /**
     * Counts openings of the usage access screen. Xiaomi stops retrying after four. Vivo stops
     * after three, but only once perm_useage is in the set.
     */
    private int retryCount = 0;
    private GuidePresenter presenter;
    /**
     * These flags make each milestone stat and overlay tick happen at most once per activity
     * instance.
     */
    private boolean accessibilityLogged = false;
    private boolean floatWindowLogged = false;
    private boolean usageStatsLogged = false;
    private boolean notificationLogged = false;
    private boolean lockPageLogged = false;
    /**
     * True between a successful addView and the next hide. It is shared by both overlay kinds.
     * While it is set, show calls update the existing view, and the completion branches leave
     * finishing to onGuideWindow.
     */
    private boolean overlayShowing = false;
    /**
     * Set when every step passes, so closing the overlay shows the completion toast.
     */
    private boolean guideDone = false;
    /**
     * Set by a ForceEndEvent whose ended flag is true. Progress in updateGuideState is paused
     * until the presenter reports completion.
     */
    private boolean forceEnded = false;
    /**
     * Holds a not-yet-ended ForceEndEvent. While one is held, the back button re-evaluates the
     * guide instead of being ignored.
     */
    private PermissionGuide.ForceEndEvent pendingForceEnd = null;

    /**
     * Static handle to the live guide activity. It is set in onCreate and cleared in onDestroy.
     */
    public static Activity currentInstance;

    /**
     * Requires a Looper on the calling thread, because the Handler posts to it. The check runs 500
     * ms later.
     */
    public static void launchGuide(final Context context) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Both flags are cleared before any check, so they are reset even when the guide
                // is not launched.
                PermissionGuide.guiding = false;
                PermissionGuide.floatWindowGranted = false;
                if (context == null) {
                    return;
                }
                if (!AccessibilityUtil.isXiaomi()
                        && !AccessibilityUtil.isVivo()
                        && !AccessibilityUtil.isHuawei()
                        && !AccessibilityUtil.isOppo()) {
                    return;
                }
                if (!isGuideEnabled(context)) {
                    return;
                }
                if (!shouldShowGuide(context)) {
                    return;
                }
                Intent guideIntent = new Intent(context, AccessibilityGuideActivity.class);
                context.startActivity(guideIntent);
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Registers for EventBus, shows the guide page and marks the guide as shown, then starts
        // the presenter whose callbacks feed guideCompleted.
        super.onCreate(bundle);
        currentInstance = this;

        guideView = new GuideView(this);
        setContentView(guideView);
        setStatusBarColor2(getResources().getColor(R.color.color_bg_splash_item2_start));

        EventBus.getDefault().register(this);
        windowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));

        guideView.setCallback(this);
        guideView.show();
        PermissionGuide.guiding = true;
        StatsReporter.logPageView("Acc Guide", "", "Acc Guide Page");
        // From here on shouldShowGuide returns false, so launchGuide will not open the guide
        // again.
        PrefUtils.putBoolean(this, "key_show_accesibility_guide", true);
        presenter = new GuidePresenter(this);
        presenter.setListener(this);
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from each settings screen lands here, so the flow advances by at most one step
        // per return.
        updateGuideState();
    }

    /**
     * Works as a state machine. For the current vendor, the first unmet condition in branch order
     * decides which screen opens next. After that, newly granted items are recorded once across
     * launches and ticked on the overlay. Nothing happens until accessibility is enabled.
     */
    private void updateGuideState() {
        if (!PermissionGuide.accessibilityEnabled) {
            return;
        }
        if (pendingTask != null) {
            pendingTask.dismiss();
            pendingTask = null;
        }
        // While a force end is pending and the presenter has not reported completion or a skip,
        // the guide stays paused.
        if (forceEnded && !guideCompleted) {
            return;
        }

        guideCompleted = false;
        forceEnded = false;
        pendingForceEnd = null;
        if (!accessibilityLogged) {
            accessibilityLogged = true;
            StatsReporter.logEvent("Acc Guide", "accessility");
        }

        PrefUtils.putBoolean(this, "key_perm_accesibility", true);
        PermissionGuide.guiding = true;
        // The accessibility step is done by this point, so the start button is hidden.
        guideView.setStartBtn(View.INVISIBLE);

        if (overlayShowing) {
            guideView.collapse();
        }
        // On Xiaomi, usage and notification access are handled only after perm_self,
        // perm_float_window and perm_save_power are all in the set. Until then the auto or manual
        // guide continues.
        if (AccessibilityUtil.isXiaomi()) {
            if (PermissionGuide.grantedPermissions.contains("perm_self")
                    && PermissionGuide.grantedPermissions.contains("perm_float_window")
                    && PermissionGuide.grantedPermissions.contains("perm_save_power")) {
                // Example: the first four resumes without usage access reopen the screen while
                // retryCount goes from 0 to 4. The fifth falls through to the notification check.
                if (!AccessibilityUtil.hasUsageStatsPermission(this) && retryCount < 4) {
                    retryCount++;
                    markFloatWindowDone();
                    PermissionGuide.grantedPermissions.remove("perm_useage");
                    PermissionGuide.openUsageAccessGuide(this);
                } else if (!AccessibilityUtil.isNotificationListenerEnabled(this)) {
                    markFloatWindowDone();
                    markUsageStatsDone();
                    PermissionGuide.grantedPermissions.remove("perm_nc_use");
                    PermissionGuide.openNotificationAccessGuide(this);
                } else {
                    markFloatWindowDone();
                    markUsageStatsDone();
                    markNotificationListenerDone();
                    PermissionGuide.guiding = false;
                    guideDone = true;
                    // With the overlay up, the activity is not finished here. onGuideWindow
                    // finishes it when the overlay is hidden, and shows the toast because
                    // guideDone is set.
                    if (!overlayShowing) {
                        finish();
                        StatsReporter.logClick("", "get_auxiliary_function", "");
                        Toast.makeText(this, R.string.string_guide_complete, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (PermissionGuide.autoGuideEnabled) {
                    PermissionGuide.continueAutoGuide(this);
                } else {
                    PermissionGuide.continueManualGuide(this);
                }
            }
            // The pref key makes the self_start stat fire once across launches. On the Xiaomi
            // path, save power is stored under key_perm_save_power below.
            if (PermissionGuide.grantedPermissions.contains("perm_self")) {
                if (PrefUtils.getBoolean(this, "key_perm_self", false) == false) {
                    PrefUtils.putBoolean(this, "key_perm_self", true);
                    StatsReporter.logEvent("Acc Guide", "self_start");
                    if (floatWindowView != null) {
                        if (AccessibilityUtil.isHuawei()) {
                            floatWindowView.setBackgroundStart(true);
                        }
                        floatWindowView.setSelfStart(true);
                    }
                }
            }
            if (PermissionGuide.grantedPermissions.contains("perm_save_power")) {
                if (PrefUtils.getBoolean(this, "key_perm_save_power", false) == false) {
                    PrefUtils.putBoolean(this, "key_perm_save_power", true);
                    StatsReporter.logEvent("Acc Guide", "background_start");
                    if (floatWindowView != null) {
                        floatWindowView.setBackgroundStart(true);
                    }
                }
            }
        }
        else if (AccessibilityUtil.isVivo()) {
            // On Vivo, overlay permission is requested first through the system settings package.
            // An exception is swallowed and still marks the request as made.
            if (!AccessibilityUtil.hasVivoFloatPermission(this) && !overlayPermissionRequested) {
                try {
                    Intent localIntent = new Intent();
                    localIntent.setPackage("com.android.settings");
                    localIntent.setAction("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                    localIntent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                    startActivity(localIntent);
                } catch (Exception e) {
                } finally {
                    overlayPermissionRequested = true;
                }
            } else if (AccessibilityUtil.supportsLockPageGuide()
                    && (!PermissionGuide.grantedPermissions.contains("perm_self")
                    || !PermissionGuide.grantedPermissions.contains("perm_float_window")
                    || !PermissionGuide.grantedPermissions.contains("perm_background_page")
                    || !PermissionGuide.grantedPermissions.contains("perm_lock_page"))) {
                // perm_float_window is re-added after the overlay is shown. On later resumes this
                // branch keeps running until perm_self, perm_background_page and perm_lock_page
                // are all present. If the overlay is already up, showLockWindow with an empty type
                // changes nothing.
                PermissionGuide.grantedPermissions.remove("perm_float_window");
                showLockWindow("");
                PermissionGuide.grantedPermissions.add("perm_float_window");
                markFloatWindowDone();
                if (PermissionGuide.autoGuideEnabled) {
                    PermissionGuide.continueAutoGuide(this);
                } else {
                    PermissionGuide.continueManualGuide(this);
                }
            } else if (!AccessibilityUtil.hasUsageStatsPermission(this) && (retryCount < 3 || !PermissionGuide.grantedPermissions.contains("perm_useage"))) {
                retryCount++;
                markFloatWindowDone();
                PermissionGuide.grantedPermissions.remove("perm_useage");
                PermissionGuide.openUsageAccessGuide(this);
            } else if (!AccessibilityUtil.isNotificationListenerEnabled(this)) {
                markFloatWindowDone();
                markUsageStatsDone();
                PermissionGuide.grantedPermissions.remove("perm_nc_use");
                PermissionGuide.openNotificationAccessGuide(this);
            }else{
                PermissionGuide.guiding = false;
                markFloatWindowDone();
                markUsageStatsDone();
                markNotificationListenerDone();
                guideDone = true;
                if (!overlayShowing) {
                    finish();
                    Toast.makeText(this, R.string.string_guide_complete, Toast.LENGTH_SHORT).show();
                }
            }
            if (PermissionGuide.grantedPermissions.contains("perm_self")) {
                if (PrefUtils.getBoolean(this, "key_perm_self", false) == false) {
                    PrefUtils.putBoolean(this, "key_perm_self", true);
                    StatsReporter.logEvent("Acc Guide", "self_start");

                    if (lockPageView != null) {
                        lockPageView.setSelfStart(true);
                    }
                }
            }
            // On Vivo, the background page grant reuses the key_perm_save_power pref.
            if (PermissionGuide.grantedPermissions.contains("perm_background_page")) {
                if (!PrefUtils.getBoolean(this, "key_perm_save_power", false)) {
                    PrefUtils.putBoolean(this, "key_perm_save_power", true);
                    StatsReporter.logEvent("Acc Guide", "background_page");
                    if (lockPageView != null) {
                        lockPageView.setBackgroundPage(true);
                    }
                }
            }
            // Unlike the other ticks, this one is guarded only by a per-instance field, not a
            // pref.
            if ((PermissionGuide.grantedPermissions.contains("perm_lock_page")) && (!lockPageLogged)) {
                lockPageLogged = true;
                StatsReporter.logEvent("Acc Guide", "lock_page");
                if (lockPageView != null) {
                    lockPageView.setLockPage(true);
                }
            }
        }
        else if (AccessibilityUtil.isHuawei()) {
            // On Huawei, the manual guide keeps running until perm_float_window is in the set.
            if (!PermissionGuide.grantedPermissions.contains("perm_float_window")) {
                PermissionGuide.continueManualGuide(this);
            } else if (!AccessibilityUtil.hasUsageStatsPermission(this)) {
                // perm_self is added once the float step has passed, which triggers the self_start
                // block below.
                PermissionGuide.grantedPermissions.add("perm_self");
                markFloatWindowDone();
                PermissionGuide.grantedPermissions.remove("perm_useage");
                PermissionGuide.openUsageAccessGuide(this);
            } else if (!PermissionGuide.grantedPermissions.contains("perm_nc_use")) {
                PermissionGuide.grantedPermissions.add("perm_self");
                markFloatWindowDone();
                markUsageStatsDone();
                PermissionGuide.grantedPermissions.remove("perm_nc_use");
                PermissionGuide.openNotificationAccessGuide(this);
            } else {
                markFloatWindowDone();
                markUsageStatsDone();
                markNotificationListenerDone();
                PermissionGuide.guiding = false;
                guideDone = true;
                if (!overlayShowing) {
                    finish();
                    Toast.makeText(this, R.string.string_guide_complete, Toast.LENGTH_SHORT).show();
                }
            }
            if (PermissionGuide.grantedPermissions.contains("perm_self")) {
                if (PrefUtils.getBoolean(this, "key_perm_self", false) == false) {
                    PrefUtils.putBoolean(this, "key_perm_self", true);
                    StatsReporter.logEvent("Acc Guide", "self_start");
                    // On Huawei, both self_start and background_start are logged under the single
                    // key_perm_self guard.
                    StatsReporter.logEvent("Acc Guide", "background_start");
                    if (floatWindowView != null) {
                        if (AccessibilityUtil.isHuawei()) {
                            floatWindowView.setBackgroundStart(true);
                        }
                        floatWindowView.setSelfStart(true);
                    }
                }
            }
        }
        else if (AccessibilityUtil.isOppo()) {
            // On Oppo, the float step counts as done only when the set has perm_float_window and
            // either live overlay permission or the floatWindowGranted flag. launchGuide clears
            // that flag.
            if (PermissionGuide.grantedPermissions.contains("perm_float_window")
                    && (AccessibilityUtil.canDrawOverlays(this) || PermissionGuide.floatWindowGranted)) {
                if (!AccessibilityUtil.hasUsageStatsPermission(this)) {
                    // With overlay permission granted, the overlay is shown while the user visits
                    // usage access, so progress stays visible.
                    if (AccessibilityUtil.canDrawOverlays(this)) {
                        PermissionGuide.grantedPermissions.add("perm_float_window");
                        markFloatWindowDone();
                        showFloatWindow("");
                    }
                    PermissionGuide.grantedPermissions.remove("perm_useage");
                    PermissionGuide.openUsageAccessGuide(this);
                } else if (!AccessibilityUtil.isNotificationListenerEnabled(this) && !PermissionGuide.notificationGuideShown) {
                    markFloatWindowDone();
                    markUsageStatsDone();
                    PermissionGuide.openNotificationAccessGuide(this);
                    EventBus.getDefault().post(new NotificationGuideEvent());
                } else if (!PermissionGuide.grantedPermissions.contains("perm_self") || !PermissionGuide.grantedPermissions.contains("perm_other_app_start")) {
                    markFloatWindowDone();
                    markUsageStatsDone();
                    markNotificationListenerDone();
                    PermissionGuide.continueManualGuide(this);
                } else {
                    markFloatWindowDone();
                    markUsageStatsDone();
                    markNotificationListenerDone();
                    PermissionGuide.guiding = false;
                    guideDone = true;
                    if (!overlayShowing) {
                        finish();
                        Toast.makeText(this, R.string.string_guide_complete, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Without floatWindowGranted, a stale perm_float_window entry is dropped. It is
                // added back only when overlay permission is really granted.
                if (!PermissionGuide.floatWindowGranted) {
                    PermissionGuide.grantedPermissions.remove("perm_float_window");
                }
                if (AccessibilityUtil.canDrawOverlays(this)) {
                    PermissionGuide.grantedPermissions.add("perm_float_window");
                    markFloatWindowDone();
                    showFloatWindow("");
                }
                if (PermissionGuide.autoGuideEnabled) {
                    PermissionGuide.continueAutoGuide(this);
                } else {
                    PermissionGuide.continueManualGuide(this);
                }
            }

            if (PermissionGuide.grantedPermissions.contains("perm_self")) {
                if (!PrefUtils.getBoolean(this, "key_perm_self", false)) {
                    PrefUtils.putBoolean(this, "key_perm_self", true);
                    StatsReporter.logEvent("Acc Guide", "self_start");
                    if (floatWindowView != null) {
                        if (AccessibilityUtil.isHuawei()) {
                            floatWindowView.setBackgroundStart(true);
                        }
                        floatWindowView.setSelfStart(true);
                    }
                }
            }
            // On Oppo, other_app_start reuses the key_perm_save_power pref and ticks the
            // background row.
            if (PermissionGuide.grantedPermissions.contains("perm_other_app_start")) {
                if (PrefUtils.getBoolean(this, "key_perm_save_power", false) == false) {
                    PrefUtils.putBoolean(this, "key_perm_save_power", true);
                    StatsReporter.logEvent("Acc Guide", "other_app_start");
                    if (floatWindowView != null) {
                        floatWindowView.setBackgroundStart(true);
                    }
                }
            }
        }

    }

    /**
     * Logs and persists once per instance, then ticks the row on whichever overlay class the
     * vendor uses. If no overlay exists, only the tick is skipped.
     */
    private void markNotificationListenerDone() {
        if(!notificationLogged) {
            notificationLogged = true;
            StatsReporter.logEvent("Acc Guide", "notification_listener_service");
            PrefUtils.putBoolean(this, "notification_listener_service", true);
            if(AccessibilityUtil.isVivo()){
                if(lockPageView!=null){
                    lockPageView.setNC(true);
                }
            } else {
                if (floatWindowView != null) {
                    floatWindowView.setNC(true);
                }
            }
        }
    }
    /**
     * Same pattern as the notification step, for usage access.
     */
    private void markUsageStatsDone() {
        if(!usageStatsLogged){
            usageStatsLogged = true;
            StatsReporter.logEvent("Acc Guide", "usage_stats");
            PrefUtils.putBoolean(this, "usage_stats", true);
            if(AccessibilityUtil.isVivo()){
                if(lockPageView != null){
                    lockPageView.setUsage(true);
                }
            } else {
                if (floatWindowView != null) {
                    floatWindowView.setUsage(true);
                }
            }
        }
    }
    /**
     * Records only the stat and the pref. No overlay row is ticked for this step.
     */
    private void markFloatWindowDone() {
        if(!floatWindowLogged){
            floatWindowLogged = true;
            StatsReporter.logEvent("Acc Guide", "float_window");
            PrefUtils.putBoolean(this, "float_window", true);
        }
    }

    /**
     * Presenter callback. It lets a force-ended guide resume and makes hiding the overlay keep the
     * activity open.
     */
    @Override
    public void onGuideSkipped() {
        guideCompleted = true;
    }
    @Override
    public void onStartClick(View v) {
        StatsReporter.logClick("Acc Guide Page", "Continue", "");
        StatsReporter.logEvent("Acc Guide", "Continue");
        if (pendingTask != null) {
            pendingTask.dismiss();
            pendingTask = null;
        }
        if (AccessibilityUtil.isXiaomi()) {
            PermissionGuide.startGuide(this);
            return;
        }
        if (AccessibilityUtil.isVivo()) {
            pendingTask = PermissionGuide.startGuideTask(this);
            return;
        }
        if (AccessibilityUtil.isHuawei()) {
            pendingTask = PermissionGuide.startSettingsGuideTask(this);;
            return;
        }
        if (AccessibilityUtil.isOppo()) {
            pendingTask = PermissionGuide.startGuideTask(this);;
        }
    }
    @Override
    public void onCloseClick(View v) {
        StatsReporter.logClick("Acc Guide Page", "Close", "");
        finish();
    }
    @Override
    public void onBackPressed() {
        if (!PermissionGuide.accessibilityEnabled && !overlayShowing) {
            super.onBackPressed();
            StatsReporter.logClick("Acc Guide Page", "Close", "");
            return;
        }
        if (!PermissionGuide.guiding && !overlayShowing) {
            super.onBackPressed();
            return;
        }
        if ((pendingForceEnd == null) || (pendingForceEnd.ended)) {
            return;
        }
        updateGuideState();
    }

    /**
     * Clears the static instance and the guiding flag, and announces the close before
     * unregistering. The presenter listener is detached before release so no callback reaches the
     * destroyed activity. Both overlays are removed because they were added with the application
     * context through WindowManager.
     */
    protected void onDestroy() {
        super.onDestroy();
        currentInstance = null;

        PermissionGuide.guiding = false;
        EventBus.getDefault().post(new PermissionGuide.GuideClosedEvent());
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.setListener(null);
            presenter.release();
        }
        hideFloatWindow();
        hideLockWindow();
        if (pendingTask != null) {
            pendingTask.dismiss();
            pendingTask = null;
        }
    }

    @Override
    public void onGuideStopped() {
        guideCompleted = true;
    }

    /**
     * Reads an int from accessibility_guide_config.prop under a vendor section and enables the
     * guide when it equals 1. Apps targeting API 21 or lower use the target21_ sections with 1
     * passed as the fallback; others pass 0. Example: targetSdk 28 on Vivo reads guide_vivo_op
     * with fallback 0. Any Throwable yields false.
     */
    public static boolean isGuideEnabled(Context context) {
        try {
            String section;
            if (context.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.LOLLIPOP) {
                if (AccessibilityUtil.isXiaomi()) {
                    section = "target21_guide_xiaomi_op";
                } else if (AccessibilityUtil.isVivo()) {
                    section = "target21_guide_vivo_op";
                } else if (AccessibilityUtil.isOppo()) {
                    section = "target21_guide_oppo_op";
                } else if (AccessibilityUtil.isHuawei()) {
                    section = "target21_guide_huawei_op";
                } else {
                    section = "";
                }
                return ConfigReader.getInt(context, "accessibility_guide_config.prop", section, 1) == 1;
            } else {
                if (AccessibilityUtil.isXiaomi()) {
                    section = "guide_xiaomi_op";
                } else if (AccessibilityUtil.isVivo()) {
                    section = "guide_vivo_op";
                } else if (AccessibilityUtil.isOppo()) {
                    section = "guide_oppo_op";
                } else if (AccessibilityUtil.isHuawei()) {
                    section = "guide_huawei_op";
                } else {
                    section = "";
                }
            }
            return ConfigReader.getInt(context, "accessibility_guide_config.prop", section, 0) == 1;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true until onCreate stores the shown flag.
     */
    public static boolean shouldShowGuide(Context context) {
        return PrefUtils.getBoolean(context, "key_show_accesibility_guide", false) == false;
    }

    @Subscribe
    public void onGuideWindow(FloatGuideView.GuideWindowEvent event) {
        boolean isFloatWindowPermGranted = AccessibilityUtil.canDrawOverlays(this);
        if(AccessibilityUtil.isVivo()){
            isFloatWindowPermGranted = AccessibilityUtil.hasVivoFloatPermission(this);
        }
        if (event.show) {
            if (isFloatWindowPermGranted) {
                if(AccessibilityUtil.isVivo()){
                    showLockWindow(event.permission);
                } else {
                    showFloatWindow(event.permission);
                }
            }
        } else {
            if ("-1".equals(event.permission)) {
                if(AccessibilityUtil.isVivo()) {
                    hideLockWindow();
                } else {
                    hideFloatWindow();
                }
                return;
            }
            if (!guideCompleted) {
                finish();
            } else
                PermissionGuide.guiding = true;
            if(AccessibilityUtil.isVivo()) {
                hideLockWindow();
            } else {
                hideFloatWindow();
            }

            // Reached after the last step when the overlay was up, so the completion toast appears
            // here instead of in updateGuideState.
            if(guideDone)
                Toast.makeText(this, R.string.string_guide_complete, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void guideForceEnd(PermissionGuide.ForceEndEvent event) {
        if (event.ended) {
            forceEnded = true;
        } else {
            pendingForceEnd = event;
            forceEnded = false;
        }
    }

    /**
     * If the overlay is already up, only the row named by permType (perm_self or
     * perm_other_app_start) is ticked; any other value changes nothing. Otherwise a new view is
     * built on the application context, pre-ticked from the set, and added full screen.
     */
    public void showFloatWindow(String permType) {
        try {
            if (overlayShowing) {
                if (floatWindowView != null) {
                    if ("perm_self".equals(permType)) {
                        floatWindowView.setSelfStart(true);
                    } else if ("perm_other_app_start".equals(permType)) {
                        floatWindowView.setBackgroundStart(true);
                    }
                }
                return;
            }
            floatWindowView = new FloatGuideView(getApplicationContext());
            floatWindowView.setFloatWindow(true);

            if (AccessibilityUtil.isOppo()) {
                floatWindowView.setTv_background_start(getString(R.string.string_guide_perm_other));
            }
            if (PermissionGuide.grantedPermissions.contains("perm_self")) {
                floatWindowView.setSelfStart(true);
            }

            // A newly built view takes its background row from perm_save_power, even on Oppo.
            if (PermissionGuide.grantedPermissions.contains("perm_save_power")) {
                floatWindowView.setBackgroundStart(true);
            }

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            // FLAG_NOT_FOCUSABLE keeps key input such as back going to the window beneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.format = PixelFormat.RGBA_8888;
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;

            // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlays. Older
            // releases use TYPE_SYSTEM_ALERT.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            params.windowAnimations = android.R.style.Animation_Dialog;
            windowManager.addView(floatWindowView, params);
            // Set only after addView succeeds. If addView throws, the view field is set but the
            // flag stays false.
            overlayShowing = true;

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Vivo counterpart of showFloatWindow. It ticks perm_self, perm_background_page and
     * perm_lock_page.
     */
    public void showLockWindow(String permType) {
        try {
            if (overlayShowing) {
                if (lockPageView != null) {
                    if ("perm_self".equals(permType)) {
                        lockPageView.setSelfStart(true);
                    } else if ("perm_background_page".equals(permType)) {
                        lockPageView.setBackgroundPage(true);
                    } else if ("perm_lock_page".equals(permType)) {
                        lockPageView.setLockPage(true);
                    }
                }
                return;
            }
            lockPageView = new LockPageGuideView(getApplicationContext());
            lockPageView.setFloatWindow(true);
            if (PermissionGuide.grantedPermissions.contains("perm_self")) {
                lockPageView.setSelfStart(true);
            }

            if (PermissionGuide.grantedPermissions.contains("perm_background_page")) {
                lockPageView.setBackgroundPage(true);
            }

            if (PermissionGuide.grantedPermissions.contains("perm_lock_page")) {
                lockPageView.setLockPage(true);
            }

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.format = PixelFormat.RGBA_8888;
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            params.windowAnimations = android.R.style.Animation_Dialog;
            windowManager.addView(lockPageView, params);
            overlayShowing = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The view is released before it is detached. overlayShowing is cleared even when no view is
     * held, so the next show call builds a fresh view.
     */
    public void hideFloatWindow() {
        try {
            if (floatWindowView != null) {
                floatWindowView.release();
                windowManager.removeView(floatWindowView);
                floatWindowView = null;
            }
            overlayShowing = false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors hideFloatWindow for the lock-page view.
     */
    public void hideLockWindow() {
        try {
            if (lockPageView != null) {
                lockPageView.release();
                windowManager.removeView(lockPageView);
                lockPageView = null;
            }
            overlayShowing = false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPresenterDetached() {
    }
}
