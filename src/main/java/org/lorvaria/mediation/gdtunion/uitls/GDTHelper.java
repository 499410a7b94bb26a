package org.lorvaria.mediation.gdtunion.uitls;

import android.content.Context;
import android.text.TextUtils;

import clean.AdErrorCode;
import clean.ConfigReader;
import clean.ResolveAdData;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import org.lorvaria.mediation.core.base.BaseAdParameter;

/**
 * Sets up the GDT SDK with the app id from ad_sdk_keys.prop, maps its errors to the mediation's,
 * and reads what a loaded GDT ad tells of its advertiser.
 */
public class GDTHelper {

    private static final String KEY_FILE = "ad_sdk_keys.prop";
    private static final String KEY_APP_ID = "gdt_app_id";

    /** The SDK's refusal of a request without a placement id. */
    private static final int ERROR_PLACEMENT_EMPTY = 4001;

    private static volatile boolean isInit = false;

    /** The GDT app id, or "" when none is configured. */
    private static String getAppKey(Context context) {
        if (context == null) {
            return "";
        }
        return ConfigReader.getString(context, KEY_FILE, KEY_APP_ID, "");
    }

    /** Initialises the SDK once; without an app id, or when the SDK refuses it, nothing is set. */
    public static synchronized void init(Context context) {
        if (isInit) {
            return;
        }
        String appId = getAppKey(context);
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        try {
            isInit = GDTADManager.getInstance().initWith(context, appId);
        } catch (Throwable e) {
            isInit = false;
        }
    }

    /** Initialises the SDK before a request if that has not happened yet. */
    public static void checkInit(Context context) {
        if (!isInit) {
            init(context);
        }
    }

    /** The mediation's error for a GDT error; the SDK's code and message are kept as the source. */
    public static clean.AdError getErrorCode(AdError adError) {
        if (adError == null) {
            return new clean.AdError(AdErrorCode.UNSPECIFIED.code, AdErrorCode.UNSPECIFIED.message);
        }
        AdErrorCode code;
        switch (adError.getErrorCode()) {
            case ERROR_PLACEMENT_EMPTY:
                code = AdErrorCode.PLACEMENTID_EMPTY;
                break;
            default:
                code = AdErrorCode.UNSPECIFIED;
                break;
        }
        return new clean.AdError(code.code, code.message,
                String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
    }

    /** Title and description of the express view's bound ad; the SDK gives no urls for it. */
    public static ResolveAdData parseGDTNativeExpressInfo(NativeExpressADView view, BaseAdParameter parameter) {
        ResolveAdData data = new ResolveAdData();
        AdData adData = view != null ? view.getBoundData() : null;
        if (adData != null) {
            data.title = adData.getTitle();
            data.description = adData.getDesc();
        }
        return data;
    }

    /** The SDK's reward video ad exposes no advertiser data, so the fields stay null. */
    public static ResolveAdData parseGDTRewardInfo(RewardVideoAD ad, BaseAdParameter parameter) {
        return new ResolveAdData();
    }
}
