package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cleanapp.av.R;

import good.security.AdCache;
import good.security.AntivirusHomeActivity;
import good.security.CommonTransitionActivity;
import good.security.FullScanResultActivity;

import java.util.Locale;

public class AntivirusEntry implements AntivirusSdk.HostCallback {

    private Context appContext = null;

    public AntivirusEntry(Context context) {
        appContext = context;
    }

    @Override
    public String getSourceId() {
        // Fixed source id, returned as a string.
        return String.valueOf(30441);
    }

    @Override
    public int getRiskCount() {
        return ThreatStore.getThreatCount(appContext);
    }

    @Override
    public void openHome(Context context) {
        // Starts from the stored application context, not the argument, so FLAG_ACTIVITY_NEW_TASK
        // is required.
        Intent intent = new Intent(appContext, AntivirusHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    @Override
    public void openFullScanResult(Context context, Bundle extrasBundle) {
        FullScanResultActivity.start(context, extrasBundle);
    }

    @Override
    public void release() {
    }

    @Override
    public void markAntivirusCleaned() {
        // Persists a flag in the notification_shared_prefs file, and nothing here resets it.
        SharedPrefsUtils.putBoolean(appContext, "notification_shared_prefs", "is_key_clean_antivirus", true);
    }

    @Override
    public void loadAd(int type, String tag, OnAdActionListener listener) {
        AdCache.getInstance().loadNativeAd(type, appContext, tag, listener, 0);
    }

    @Override
    public boolean isSafe() {
        // Safe only when no stored threats and no pending items remain.
        return ThreatStore.getThreatCount(appContext) == 0 && AntivirusModule.getPendingCount() == 0;
    }

    @Override
    public void showResult(Activity currentActivity, int threatCount, String origin, Bundle extrasBundle) {
        Intent intent = new Intent(currentActivity, CommonTransitionActivity.class);
        // A null bundle is replaced, so the caller may pass none.
        if (extrasBundle == null) {
            extrasBundle = new Bundle();
        }
        extrasBundle.putString("commontransition_bottomtitle_text", currentActivity.getResources().getString(R.string.string_safe));
        extrasBundle.putString("commontransition_title_text", currentActivity.getResources().getString(R.string.av_app_name));
        // The count is formatted with Locale.US, and zero or negative counts leave the line empty.
        if (threatCount > 0) {
            extrasBundle.putString("commontransition_bottomcontent_text", String.format(Locale.US, currentActivity.getResources().getString(R.string.string_all_issues_resolved), String.valueOf(threatCount)));
        } else {
            extrasBundle.putString("commontransition_bottomcontent_text", "");
        }
        intent.putExtras(extrasBundle);
        // The constant on the left handles a null origin. Anything but full_scan takes the second
        // set of extras.
        if ("full_scan".equals(origin)) {
            intent.putExtra("RESULT_TYPE", 315);
            intent.putExtra("AD_FROM_SOURCE", "FullScanPage");
            intent.putExtra("AD_INTERACTION_TYPE", 703);
        } else {
            intent.putExtra("RESULT_TYPE", 305);
            intent.putExtra("AD_FROM_SOURCE", "AntivirusPage");
            intent.putExtra("AD_INTERACTION_TYPE", 701);
        }
        intent.putExtra("use_anim", true);
        currentActivity.startActivity(intent);
    }

    @Override
    public void preloadAd(int type, String tag) {
        AdCache.getInstance().loadNativeAd(type, appContext, tag, null, 0);
    }
}
