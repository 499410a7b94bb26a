package org.lorvaria.mediation.ssp.init;

import android.content.Context;
import android.text.TextUtils;

import clean.AdError;
import clean.AdErrorCode;
import clean.ConfigReader;

import org.lorvaria.ssplib.SspSdk;

/**
 * Sets up the MeiShu SSP SDK once with the app id from ad_sdk_keys.prop, and maps its errors.
 */
public class MeiShuInit {

    private static final String KEY_FILE = "ad_sdk_keys.prop";
    private static final String KEY_APP_ID = "meishu_app_id";

    /** The SDK's refusal of a request without a slot id. */
    private static final int ERROR_SLOT_ID_EMPTY = 1001;

    private static volatile MeiShuInit sInstance;

    private final Context mContext;
    private volatile boolean isInit;

    private MeiShuInit(Context context) {
        Context appContext = context.getApplicationContext();
        mContext = appContext != null ? appContext : context;
    }

    public static MeiShuInit getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MeiShuInit.class) {
                if (sInstance == null) {
                    sInstance = new MeiShuInit(context);
                }
            }
        }
        return sInstance;
    }

    /** Hands the app id to the SDK once; without an app id nothing happens. */
    public synchronized void initSsp() {
        if (isInit) {
            return;
        }
        String appId = ConfigReader.getString(mContext, KEY_FILE, KEY_APP_ID, "");
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        try {
            SspSdk.init(mContext, appId);
            isInit = true;
        } catch (Throwable e) {
            isInit = false;
        }
    }

    /** The mediation's error for an SSP error; the SDK's code and message are kept as the source. */
    public static AdError getErrorCode(int code, String msg) {
        AdErrorCode errorCode = code == ERROR_SLOT_ID_EMPTY ? AdErrorCode.PLACEMENTID_EMPTY : AdErrorCode.UNSPECIFIED;
        return new AdError(errorCode.code, errorCode.message, String.valueOf(code), msg);
    }
}
