package org.lorvaria.mediation.pangolin.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import clean.AdError;
import clean.AdErrorCode;
import clean.ConfigReader;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the Pangolin SDK: initialises it with the app id from ad_sdk_keys.prop, hands out its ad
 * manager, keeps the screen size the adapters size their requests by, and maps its errors.
 */
public class TTAdManagerHolder {

    private static final String KEY_FILE = "ad_sdk_keys.prop";
    private static final String KEY_APP_ID = "pangolin_app_id";

    /** The SDK's "no ad" code. */
    private static final int ERROR_NO_AD = 20001;
    /** The SDK's refusal of a request without a code (placement) id. */
    private static final int ERROR_CODE_ID_EMPTY = 40000;

    /** True once TTAdSdk.init has taken a non-empty app id. */
    public static volatile boolean isPangolinInit = false;

    /** The screen size in pixels, 0 until getDisplayMetrics has run. */
    public static int widthPixels;
    public static int heightPixels;

    /** The express view size in dp from the last computeExpressAdWidth call (0 height: the SDK decides). */
    public static int expressAdWidthDp;
    public static int expressAdHeightDp;

    /** The Pangolin app id, or "" when none is configured. */
    public static String getAppKey(Context context) {
        if (context == null) {
            return "";
        }
        return ConfigReader.getString(context, KEY_FILE, KEY_APP_ID, "");
    }

    /** Initialises the SDK once; without an app id nothing happens and isPangolinInit stays false. */
    public static synchronized void init(Context context) {
        if (isPangolinInit) {
            return;
        }
        String appId = getAppKey(context);
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        try {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            TTAdConfig config = new TTAdConfig.Builder()
                    .appId(appId)
                    .appName(getAppName(appContext))
                    .build();
            isPangolinInit = TTAdSdk.init(appContext, config) != null;
        } catch (Throwable e) {
            isPangolinInit = false;
        }
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /** Stores the screen size in pixels into widthPixels and heightPixels. */
    public static void getDisplayMetrics(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
    }

    public static int px2dip(Context context, int pxValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * Stores the express view size in dp: the screen width less the margin (dp), and, when both a
     * width and a height are given, the height keeping their ratio; otherwise a height of 0.
     */
    public static void computeExpressAdWidth(Context context, int margin, int width, int height) {
        if (widthPixels == 0 || heightPixels == 0) {
            getDisplayMetrics(context);
        }
        int widthDp = Math.max(px2dip(context, widthPixels) - Math.max(margin, 0), 0);
        expressAdWidthDp = widthDp;
        expressAdHeightDp = width > 0 && height > 0 ? Math.round(widthDp * (float) height / width) : 0;
    }

    /** The mediation's error for a Pangolin error; the SDK's code and message are kept as the source. */
    public static AdError getErrorCode(int code, String msg) {
        AdErrorCode errorCode;
        switch (code) {
            case ERROR_NO_AD:
                errorCode = AdErrorCode.NETWORK_NO_FILL;
                break;
            case ERROR_CODE_ID_EMPTY:
                errorCode = AdErrorCode.PLACEMENTID_EMPTY;
                break;
            default:
                errorCode = AdErrorCode.UNSPECIFIED;
                break;
        }
        return new AdError(errorCode.code, errorCode.message, String.valueOf(code), msg);
    }

    private static String getAppName(Context context) {
        try {
            CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
            return label != null ? label.toString() : context.getPackageName();
        } catch (Throwable e) {
            return context.getPackageName();
        }
    }
}
