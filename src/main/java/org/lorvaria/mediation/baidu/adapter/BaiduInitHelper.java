package org.lorvaria.mediation.baidu.adapter;

import android.content.Context;
import android.text.TextUtils;

import clean.ConfigReader;
import clean.ResolveAdData;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.m;
import com.baidu.mobads.rewardvideo.RewardVideoAd;

import org.lorvaria.mediation.core.base.BaseAdParameter;

/**
 * Sets up the Baidu SDK with the app id from ad_sdk_keys.prop, and reads what a loaded Baidu ad
 * tells of its advertiser.
 */
public class BaiduInitHelper {

    private static final String KEY_FILE = "ad_sdk_keys.prop";
    private static final String KEY_APP_ID = "baidu_app_id";

    /** True once the SDK has been given a non-empty app id. */
    public static volatile boolean isInit = false;

    /** The Baidu app id, or "" when none is configured. */
    public static String getAppKey(Context context) {
        if (context == null) {
            return "";
        }
        return ConfigReader.getString(context, KEY_FILE, KEY_APP_ID, "");
    }

    /** Hands the app id to the SDK once; without an app id nothing happens and isInit stays false. */
    public static synchronized void init(Context context) {
        if (isInit) {
            return;
        }
        String appKey = getAppKey(context);
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        try {
            AdView.setAppSid(context, appKey);
            isInit = true;
        } catch (Throwable e) {
            isInit = false;
        }
    }

    public static ResolveAdData getBaiduStaticNativeAdvertiserInfo(NativeResponse response, BaseAdParameter parameter) {
        return fromResponse(response);
    }

    public static ResolveAdData getBaiduStaticNativeExpressAdvertiserInfo(NativeResponse response, BaseAdParameter parameter) {
        return fromResponse(response);
    }

    /** The SDK's interstitial ad exposes no advertiser data, so the fields stay null. */
    public static ResolveAdData getBaiDuInterstitialAdvertiserInfo(InterstitialAd ad, BaseAdParameter parameter) {
        return new ResolveAdData();
    }

    /** The SDK's splash ad exposes no advertiser data, so the fields stay null. */
    public static ResolveAdData getBaiDuSplashAdvertiserInfo(m splashAd, BaseAdParameter parameter) {
        return new ResolveAdData();
    }

    /** The SDK's reward video ad exposes no advertiser data, so the fields stay null. */
    public static ResolveAdData getBaiduStaticRewardAdvertiserInfo(RewardVideoAd ad, BaseAdParameter parameter) {
        return new ResolveAdData();
    }

    private static ResolveAdData fromResponse(NativeResponse response) {
        ResolveAdData data = new ResolveAdData();
        if (response != null) {
            data.title = response.getTitle();
            data.description = response.getDesc();
            data.iconUrl = response.getIconUrl();
            data.imageUrl = response.getImageUrl();
        }
        return data;
    }
}
