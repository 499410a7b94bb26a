/*
 * Implements NotificationScene. It builds the Intents, flags and extras that notifications use to
 * open this app's screens, and answers state queries from preferences and helper classes. Most
 * page intents carry the notification id under "key_notification" or go through
 * IntentFactory.create. Several add NEW_TASK with CLEAR_TOP and CLEAR_TASK, so the target opens as
 * the root of a cleared task. Service starts and the temperature lookup catch exceptions instead
 * of throwing. savePopupInfo does its work on a background thread.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import bolts.Task;

import com.cleanerapp.filesgo.App;
import com.cleanerapp.filesgo.db.db.popup.PopupDao;
import com.cleanerapp.filesgo.db.db.popup.PopupInfo;
import com.notification.scene.NotificationScene;

import good.security.AccessibilityService2;
import good.security.AntivirusActivity;
import good.security.CoreService;
import good.security.CpuCoolerActivity;
import good.security.LargeFilesActivity;
import good.security.LockScreenActivity;
import good.security.MemoryBoostActivity;
import good.security.NotificationCleanActivity;
import good.security.NotificationGuide;
import good.security.PermissionActivity;
import good.security.AntivirusHomeActivity;
import good.security.FullScanResultActivity;
import good.security.SecurityAdActivity;
import good.security.StorageUsageCalculator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import good.security.HomeActivity;
import good.security.JunkCleanActivity2;
import good.security.CleanResultActivity;

public class NotificationIntentProvider implements NotificationScene {

    /**
     * Used by every method without a context parameter. It is also used in place of the argument
     * by getDatabaseUpdateIntent, getFromNotificationIntent and getUsagePercent.
     */
    private Context context;

    public NotificationIntentProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAntivirusCleanEnabled(Context context) {
        // Reads a flag from the "notification_shared_prefs" file, which is false when never set.
        return SharedPrefsUtils.getBoolean(context, "notification_shared_prefs", "is_key_clean_antivirus", false);
    }

    @Override
    public Intent getAntivirusIntent(String notificationId) {
        return IntentFactory.create(context, AntivirusActivity.class, notificationId);
    }

    @Override
    public Intent getAntivirusNoScanIntent(String notificationId) {
        Intent intent = new Intent(context, AntivirusActivity.class);
        intent.putExtra("key_notification", notificationId);
        intent.putExtra("key_statistic_constants_name", "Antivirus");
        intent.putExtra("key_statistic_constants_type", "TooDayNoScan");
        // The three flags clear the task the activity joins and start it as that task's root. The
        // two statistic extras tag this launch as the TooDayNoScan case.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    public Intent getNotificationPageIntent(Context context, String notificationId) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("key_notification", notificationId);
        return intent;
    }

    @Override
    public Intent getDatabaseUpdateIntent(Context context, String notificationId) {
        Intent intent = new Intent(this.context, AntivirusActivity.class);
        // No launch flags are added here. A caller starting this intent from a non-activity
        // context must add FLAG_ACTIVITY_NEW_TASK itself.
        intent.putExtra("INTENT_EXTRA_FROM_NOTIFICATION", 1);
        intent.putExtra("key_statistic_constants_name", "Antivirus");
        intent.putExtra("key_statistic_constants_type", "DatabaseUpdate");
        intent.putExtra("key_notification", notificationId);
        return intent;
    }

    @Override
    public Intent getSafetyInspectionIntent(Context context, List data, String notificationId) {
        Intent intent = new Intent(context, AntivirusHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("INTENT_ACTION_AV_RTP_SAFE_TIPS", 1);
        // The raw List is cast to ArrayList for putParcelableArrayListExtra. data must therefore
        // be an ArrayList of Parcelable elements, or the cast fails at runtime.
        intent.putParcelableArrayListExtra("extra_list", (ArrayList) data);
        intent.putExtra("key_statistic_constants_name", "SafetyInspectionPageShow");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_notification", notificationId);
        return intent;
    }

    @Override
    public Intent getWhatsAppCleanIntent(String notificationId) {
        Intent intent = new Intent(context, CleanResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Targets the clean result screen for one fixed package. It also sets
        // key_should_goback_home to true and marks Notification as the source.
        intent.putExtra("key_should_goback_home", true);
        intent.putExtra("extra_key_app_clean_package", "com.whatsapp");
        intent.putExtra("key_statistic_constants_from_source", "Notification");
        intent.putExtra("key_notification", notificationId);
        return intent;
    }

    @Override
    public boolean isInForeground(Context context) {
        return App.isInUi(context);
    }

    @Override
    public long getNotInUiTime(Context context) {
        // 0 means no time has been stored yet.
        return PrefUtils.getLong(context, "sp_key_not_in_ui_time", 0L);
    }

    @Override
    public Intent getFromNotificationIntent(Context context, String notificationId) {
        Intent intent = new Intent(this.context, CpuCoolerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("key_statistic_constants_from_source", "Notification");
        intent.putExtra("from", 2);
        intent.putExtra("key_notification", notificationId);
        return intent;
    }

    @Override
    public Intent getNotificationScanIntent(Context context, String notificationId) {
        Intent intent = new Intent(context, MemoryBoostActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("key_notification", notificationId);
        intent.putExtra("key_statistic_constants_from_source", "Notification");
        return intent;
    }

    @Override
    public float getUsagePercent(Context context) {
        // The helper's value is multiplied by 100, so for example 0.42 becomes 42.0.
        return StorageUsageCalculator.getUsageRatio(this.context, 1) * 100.0f;
    }

    @Override
    public void startServiceWithBundle(final Context context, final String action, final Bundle bundle) {
        // startService can throw, for instance when the app may not start services at that moment.
        // Any exception is dropped and the call then does nothing. setPackage keeps the intent
        // inside this app.
        try {
            Intent intent = new Intent(context, AccessibilityService2.class);
            intent.setAction(action);
            intent.setPackage(context.getPackageName());
            if (null != bundle) {
                intent.putExtras(bundle);
            }
            context.startService(intent);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void startServiceAction(Context context, String action) {
        try {
            Intent intent = new Intent(context, CoreService.class);
            intent.setAction(action);
            intent.setPackage(context.getPackageName());
            context.startService(intent);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public Intent getPageIntentForContext(final Context context, String notificationId) {
        return IntentFactory.create(context, NotificationGuide.class, notificationId);
    }

    @Override
    public Intent getSecurityPageIntent(String notificationId) {
        return IntentFactory.create(context, NotificationCleanActivity.class, notificationId);
    }

    @Override
    public boolean isSecurityReady(Context context) {
        return NotificationCleaner.isAccessGranted(context);
    }

    @Override
    public Intent getSecondaryPageIntent(String notificationId) {
        return IntentFactory.create(context, LargeFilesActivity.class, notificationId);
    }

    @Override
    public Intent getScanPageIntent(String notificationId) {
        return IntentFactory.create(context, HomeActivity.class, notificationId);
    }

    @Override
    public boolean canEnterPage(Context context) {
        return PrefUtils.getBoolean(context, "key_can_entry", false);
    }

    /**
     * The list is loaded only while it is empty, so an empty result reloads on every call. The
     * shared static list itself is returned, not a copy.
     */
    @Override
    public List getCachedItems() {
        if (AppLockManager.lockedApps.size() == 0) {
            AppLockManager.load(context);
        }
        return AppLockManager.lockedApps;
    }

    @Override
    public Intent getScanResultIntent(String notificationId) {
        Intent intent = new Intent(context, FullScanResultActivity.class);
        // Starting an activity from a context that is not an Activity requires NEW_TASK, so the
        // flag is set only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("key_notification", notificationId);
        return intent;
    }

    @Override
    public Intent getFeaturePageIntent(String notificationId) {
        return IntentFactory.create(context, JunkCleanActivity2.class, notificationId);
    }

    @Override
    public Intent getPermissionIntent(String notificationId) {
        Intent intent = new Intent(context, PermissionActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("key_notification", notificationId);
        return intent;
    }

    @Override
    public Intent getLockScreenIntent(String notificationId) {
        Intent intent = new Intent(context, LockScreenActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This intent carries a source tag instead of the notification id.
        intent.putExtra(LockScreenActivity.EXTRA_SOURCE, "notice_lockscreen");
        return intent;
    }

    @Override
    public Intent getDetailPageIntent(String notificationId) {
        return IntentFactory.create(context, CpuCoolerActivity.class, notificationId);
    }

    @Override
    public Intent getSecurityAdIntent(String notificationId) {
        return IntentFactory.create(context, SecurityAdActivity.class, notificationId);
    }

    @Override
    public int getTemperatureCelsius(Context context) {
        // Returns -1 when there is no weather data, when the reading is 0 or below, or when
        // parsing fails. A positive reading is formatted, its ℃ sign is stripped, and the rest is
        // parsed as an int, so "23℃" gives 23. A formatted value with a decimal point throws and
        // also ends as -1.
        try {
            WeatherInfo temperature = WeatherProvider.get(context.getApplicationContext());
            if (temperature == null) {
                return -1;
            }
            float celsius = temperature.getTemperature();
            if (celsius > 0.0f) {
                String result = TemperatureFormatter.format(context.getApplicationContext(), celsius, 1);
                return Integer.valueOf(result.replace("℃", ""));
            }
        } catch (Exception e) {
            return -1;
        }

        return -1;
    }

    @Override
    public void savePopupInfo(final String packageName) {
        // The label lookup and the database insert run in a background Task. That Task is not
        // returned, so callers cannot wait for it. An empty package name or an empty label stores
        // nothing.
        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                if (!TextUtils.isEmpty(packageName)) {
                    String label = AppLabelUtil.getAppLabel(context.getApplicationContext(), packageName);
                    if (!TextUtils.isEmpty(label)) {
                        PopupInfo info = new PopupInfo();
                        info.packageName = packageName;
                        info.label = label;
                        PopupDao.getInstance().insert(info);
                    }
                }
                return null;
            }
        });
    }
}
