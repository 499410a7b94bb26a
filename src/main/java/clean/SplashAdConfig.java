/*
 * Supplies AdManager3 with splash-ad decisions. The enabled state is the static
 * SplashActivity.appStarted flag, which resetSplashFlag clears. Both show methods display the ad
 * cached in SplashAdCache in a HomeDialog. After a show, each method stores the current time under
 * its own preference key, one for the normal splash and one for the notification splash.
 */
package clean;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTSplashAd;

import good.security.HomeDialog;
import good.security.SplashActivity;
import good.security.SplashAdCache;

public class SplashAdConfig implements AdManager3.Callback {
    /**
     * Log output appears only when this field is true, and nothing here sets it.
     */
    private boolean debugLog = false;
    private Context context = null;

    public SplashAdConfig(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSplashEnabled() {
        return SplashActivity.appStarted;
    }

    @Override
    public void resetSplashFlag() {
        SplashActivity.appStarted = false;
    }


    @Override
    public void showSplashAd(Activity activity) {
        if (debugLog) {
            Log.d("SplashModuleConfig", ": showAD");
        }
        TTSplashAd splashAd = SplashAdCache.getSplashAd();
        // Nothing is shown or recorded when the activity or the cached ad is null, so the stored
        // display time changes only when a dialog is created.
        boolean validAd = activity != null && null != splashAd;
        if (validAd) {
            if (debugLog) {
                Log.d("SplashModuleConfig", ": ");
            }
            new HomeDialog(activity, splashAd, "").show();
            saveSplashDisplayTime(System.currentTimeMillis());
        }
    }

    @Override
    public void showNotificationSplashAd(Activity activity) {
        TTSplashAd splashAd = SplashAdCache.getSplashAd();
        boolean validAd = activity != null && null != splashAd;
        if (validAd) {
            if (debugLog) {
                Log.d("SplashModuleConfig", ": ");
            }
            new HomeDialog(activity, splashAd, "").show();
            saveNotificationSplashDisplayTime(System.currentTimeMillis());
        }
    }

    /**
     * With no context, the display time is not saved and no error is raised.
     */
    private void saveSplashDisplayTime(long value) {
        if (context != null)
            PrefUtils.putLong(context.getApplicationContext(), "key_splash_ads_last_display_time", value);
    }

    private void saveNotificationSplashDisplayTime(long value) {
        if (context != null)
            PrefUtils.putLong(context.getApplicationContext(), "key_notification_splash_ads_last_display_time", value);
    }
}
