/*
 * Connects the Baidu interstitial SDK to the mediation framework's custom-network contract. loadAd
 * creates a new BaiduStaticInterstitialAd for each request and starts it. Its load hook
 * onHulkAdLoad checks the app key, initialization and placement id, then builds an SDK
 * InterstitialAd on the Activity currently tracked by AppActivityTracker. The SDK listener turns
 * ready, fail, present, click and dismiss events into the framework's succeed, fail and notify
 * calls. isAdLoaded, show and onHulkAdDestroy all act on the stored SDK instance.
 */
package org.lorvaria.mediation.baidu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import clean.AdError;
import clean.AdStyle;
import clean.AdErrorCode;
import clean.AppActivityTracker;
import clean.BaseInterstitialAd;
import clean.InterstitialAdLoadCallback;
import clean.ResolveAdData;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

import java.lang.ref.WeakReference;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.base.InterstitialAdParameter;

/**
 * 百度插屏广告
 */
public class BaiduInterstitialAd extends BaseCustomNetWork<InterstitialAdParameter, InterstitialAdLoadCallback> {
    private static final String TAG = "Hulk.BaiduInterstitialAd";
    private static final boolean DEBUG = false;

    /**
     * Holds the wrapper built by the latest loadAd call; it is null until loadAd first runs, which
     * is why destroy checks it.
     */
    private BaiduStaticInterstitialAd mBaiduStaticInterstitialAd;

    @Override
    public void init(Context context) {
        super.init(context);
        // Sets up the Baidu helper as soon as the adapter is initialized; onHulkAdLoad repeats
        // this lazily if the flag shows it never happened.
        BaiduInitHelper.init(context);
    }

    @Override
    public void destroy() {
        if (mBaiduStaticInterstitialAd != null) {
            mBaiduStaticInterstitialAd.destroy();
        }
    }

    @Override
    public boolean isSupport() {
        boolean support = false;

        try {
            // Support is decided only by whether the SDK class can be loaded by name; any
            // Throwable, such as a missing class or a linkage error, leaves support false.
            Class<?> aClass = Class.forName("com.baidu.mobads.i");
            if (aClass != null) {
                support = true;
            }
        } catch (Throwable e) {

        }

        return support;
    }

    @Override
    public void loadAd(Context context, InterstitialAdParameter adParameter, InterstitialAdLoadCallback loadCallback) {
        // Each request gets its own wrapper bound to this request's parameters and callback,
        // replacing the previous reference.
        mBaiduStaticInterstitialAd = new BaiduStaticInterstitialAd(context, adParameter, loadCallback);
        mBaiduStaticInterstitialAd.load();
    }

    @Override
    public String getSourceParseTag() {
        // The parse tag "bd1" tells this interstitial adapter apart from the native adapter's
        // "bdn", while both report the shared source tag "bd".
        return "bd1";
    }

    @Override
    public String getSourceTag() {
        return "bd";
    }

    /**
     * Static nested class, so the ad keeps no reference to the outer adapter instance.
     */
    static class BaiduStaticInterstitialAd extends BaseInterstitialAd<InterstitialAd> {
        private InterstitialAd mInterstitialAd;
        /**
         * Reset to false at the start of every load and set to true only in onAdReady.
         */
        private boolean isAdLoad = false;

        public BaiduStaticInterstitialAd(Context context, InterstitialAdParameter adParameter, InterstitialAdLoadCallback baseAdLoadCallback) {
            super(context, adParameter, baseAdLoadCallback);
            this.mContext = context;
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_INTERSTITIAL;
        }

        @Override
        public ResolveAdData getResolveAdData() {
            // Built once and cached; later calls return the same data even if mInterstitialAd is
            // replaced or cleared afterwards.
            if (this.mResolveAdData == null) {
                this.mResolveAdData = BaiduInitHelper.getBaiDuInterstitialAdvertiserInfo(this.mInterstitialAd, this.mBaseAdParameter);
            }
            return mResolveAdData;
        }

        @Override
        public void onHulkAdLoad() {
            // The app key is checked before any init attempt, so a missing key fails with
            // AD_SDK_NOT_INIT and never triggers initialization.
            if (TextUtils.isEmpty(BaiduInitHelper.getAppKey(mContext))) {
                AdError adError = new AdError(AdErrorCode.AD_SDK_NOT_INIT.code, AdErrorCode.AD_SDK_NOT_INIT.message);
                fail(adError, adError.message);
                return;
            }
            if (!BaiduInitHelper.isInit) {
                BaiduInitHelper.init(mContext);
            }
            // mPlacementId comes from the base class; an empty id fails before any SDK object is
            // created.
            if (TextUtils.isEmpty(mPlacementId)) {
                AdError adError = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(adError, adError.message);
                return;
            }
            isAdLoad = false;
            loadInteractionAd(mPlacementId);
        }

        @Override
        public BaseInterstitialAd<InterstitialAd> onHulkAdSucceed(InterstitialAd ad) {
            // Receives the instance passed to succeed in onAdReady, which is the same object
            // already held in the field, and returns the wrapper itself as the loaded ad.
            mInterstitialAd = ad;
            return this;
        }

        @Override
        public boolean onHulkAdError(AdError error) {
            return false;
        }

        @Override
        public boolean isAdLoaded() {
            // Readiness is delegated to the SDK object; it is false before a load has created one
            // and after onHulkAdDestroy has cleared it.
            return mInterstitialAd != null ? mInterstitialAd.a() : false;
        }

        @Override
        public void show() {
            // Showing needs both a loaded SDK object and a live Activity; if either is missing,
            // show does nothing and sends no notification.
            if (mInterstitialAd != null) {
                WeakReference<Activity> weakReference = AppActivityTracker.getInstance().getActivityRef();
                if (weakReference != null && weakReference.get() != null) {
                    // The framework is told about the show call before the SDK is asked to present
                    // the ad.
                    notifyCallShowAd();
                    mInterstitialAd.a(weakReference.get());
                }
            }
        }

        @Override
        public void onHulkAdDestroy() {
            if (mInterstitialAd != null) {
                // Clearing the field after release makes isAdLoaded return false and turns show
                // into a no-op.
                mInterstitialAd.c();
                mInterstitialAd = null;
            }
        }

        @Override
        public boolean isExpired() {
            return super.isExpired();
        }

        private void loadInteractionAd(String placementId) {
            // The Activity is read through a weak reference from the tracker, and the SDK object
            // is only built when that Activity still exists.
            WeakReference<Activity> weakReference = AppActivityTracker.getInstance().getActivityRef();

            if (weakReference != null && weakReference.get() != null) {
                mInterstitialAd = new InterstitialAd(weakReference.get(), placementId);
                mInterstitialAd.a(new InterstitialAdListener() {
                    @Override
                    public void onAdDismissed() {
                        // 插屏消失时的回调
                        notifyAdDismissed();
                    }

                    @Override
                    public void onAdPresent() {
                        // 插屏展示时的回调
                        notifyAdDisplayed();
                    }

                    @Override
                    public void onAdClick(InterstitialAd interstitialAd) {
                        // 插屏点击时的回调
                        notifyAdClicked();
                    }

                    // An empty reason maps to UNSPECIFIED; otherwise the reason text becomes the
                    // error code, e.g. "timeout" gives AdError("timeout", "unknow", "bd:timeout",
                    // "unknow") and the fail message "bd:timeout".
                    @Override
                    public void onAdFailed(String reason) {
                        // 插屏请求失败时的回调
                        AdError adError = TextUtils.isEmpty(reason)
                                ? new AdError(AdErrorCode.UNSPECIFIED.code, AdErrorCode.UNSPECIFIED.message) :
                                new AdError(reason, "unknow", "bd:" + reason, "unknow");

                        fail(adError, "bd:" + reason);
                    }

                    @Override
                    public void onAdReady() {
                        // 插屏广告准备好时回调
                        isAdLoad = true;
                        // Passes the field's own instance to succeed, which the framework hands
                        // back through onHulkAdSucceed.
                        succeed(mInterstitialAd);
                    }
                });
                mInterstitialAd.b();
            } else {
                // With no tracked Activity the load fails at once with ACTIVITY_EMPTY, and no SDK
                // object or listener is created.
                AdError adError = new AdError(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.message);
                fail(adError, adError.message);
            }
        }

        @Override
        public void setContentAd(InterstitialAd ad) {

        }

        @Override
        public long getExpiredTime() {
            // expired after 30 minutes.
            return 30 * 60 * 1000;
        }
    }
}
