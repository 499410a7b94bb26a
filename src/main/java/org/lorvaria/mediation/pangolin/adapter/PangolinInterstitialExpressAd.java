/*
 * Wraps an ad SDK's express interstitial ad, an ad the SDK renders before it can be shown, for the
 * mediation core. The outer adapter initializes the shared SDK holder and hands each loadAd to a
 * fresh inner PangolinStaticExpressAd. The inner ad validates the app key, placement id and ad
 * size, sizes the request from the screen width, and requests one ad. When the list arrives, it
 * keeps the first ad, attaches interaction listeners and calls render. Success is reported only
 * from onRenderSuccess, so a loaded list alone never makes the ad showable. show displays the
 * rendered ad once, and a download listener reports finished and installed events at most once.
 */
package org.lorvaria.mediation.pangolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import clean.AdError;
import clean.AdErrorCode;
import clean.AdEventBuilder;
import clean.AdEventReporter;
import clean.AdEventStatus;
import clean.InterstitialAdLoadCallback;
import clean.AdStyle;
import clean.AppActivityTracker;
import clean.ResolveAdData;
import clean.BaseInterstitialAd;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.base.InterstitialAdParameter;
import org.lorvaria.mediation.pangolin.init.TTAdManagerHolder;
import org.lorvaria.mediation.pangolin.resolve.PangolinResolveUtil;

/**
 * Adapter the mediation core calls; it keeps the latest inner express ad and passes SDK setup,
 * loading and teardown through to it.
 */
public class PangolinInterstitialExpressAd extends BaseCustomNetWork<InterstitialAdParameter, InterstitialAdLoadCallback> {

    private static final String TAG = "Hulk.PangolinInterstitialExpressAd";
    private static final boolean DEBUG = false;
    private PangolinStaticExpressAd mPangolinStaticExpressAd;


    @Override
    public void init(Context context) {
        super.init(context);
        // Shares the isPangolinInit flag with the other adapter, so the SDK holder is initialized
        // once.
        if (!TTAdManagerHolder.isPangolinInit) {
            TTAdManagerHolder.init(context);
        }
    }

    @Override
    public void destroy() {
        if (mPangolinStaticExpressAd != null) {
            mPangolinStaticExpressAd.destroy();
        }
    }


    @Override
    public boolean isSupport() {
        // Support depends only on whether the SDK's TTNativeExpressAd class can be loaded; any
        // Throwable gives false.
        try {
            Class<?> clsTTNativeExpressAd = Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
            return true;
        } catch (Throwable error) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, InterstitialAdParameter config, InterstitialAdLoadCallback parameter) {
        // Replaces the held inner ad on every call, so destroy reaches only the most recent one.
        mPangolinStaticExpressAd = new PangolinStaticExpressAd(context, config, parameter);
        mPangolinStaticExpressAd.load();

    }

    @Override
    public String getSourceParseTag() {
        return "plie";
    }

    @Override
    public String getSourceTag() {
        return "pl";
    }

    /**
     * Per-request express ad: mTTAdNative sends the request, mTTAd holds the chosen ad, and
     * isAdLoad becomes true only after rendering succeeds.
     */
    static class PangolinStaticExpressAd extends BaseInterstitialAd<TTNativeExpressAd> {
        private boolean isAdLoad = false;
        private TTAdNative mTTAdNative;
        private TTNativeExpressAd mTTAd;


        public PangolinStaticExpressAd(Context context, InterstitialAdParameter dspSourceConfig, InterstitialAdLoadCallback adParameter) {
            super(context, dspSourceConfig, adParameter);
            this.mContext = context;
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_INTERSTITIAL;
        }

        @Override
        public void onHulkAdLoad() {
            // The app key is checked before the SDK is touched; an empty key ends the load with
            // AD_SDK_NOT_INIT.
            if (TextUtils.isEmpty(TTAdManagerHolder.getAppKey(mContext))) {
                AdError error = new AdError(AdErrorCode.AD_SDK_NOT_INIT.code, AdErrorCode.AD_SDK_NOT_INIT.message);
                fail(error, error.message);
                return;
            }
            if (!TTAdManagerHolder.isPangolinInit) {
                TTAdManagerHolder.init(mContext);
            }
            // Must run before loadInteractionAd, which uses mTTAdNative without a null check.
            mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
            if (TextUtils.isEmpty(mPlacementId)) {
                AdError error = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(error, error.message);
                return;
            }
            // Cleared so an earlier rendered ad is not treated as ready while this request is in
            // flight.
            isAdLoad = false;
            loadInteractionAd(mPlacementId);
        }

        @Override
        public boolean onHulkAdError(AdError adError) {
            return false;
        }

        @Override
        public BaseInterstitialAd<TTNativeExpressAd> onHulkAdSucceed(TTNativeExpressAd ad) {
            this.mTTAd = ad;
            return this;

        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoad;
        }

        @Override
        public void setContentAd(TTNativeExpressAd ad) {
        }

        @Override
        public void show() {
            // Requires a rendered ad; after one show attempt the flag is cleared, so later calls
            // are ignored until a new load.
            if (mTTAd != null && isAdLoad) {

                WeakReference<Activity> activityRef = AppActivityTracker.getInstance().getActivityRef();
                if (activityRef != null && activityRef.get() != null) {

                    // Only download-type ads get the listener, so other types never report
                    // download or install events.
                    if (mTTAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        mTTAd.setDownloadListener(mDownloadListener);
                    }
                    notifyCallShowAd();
                    mTTAd.showInteractionExpressAd(activityRef.get());
                }
                // Cleared after any show attempt, including one with no current activity.
                isAdLoad = false;

            }

        }


        @Override
        public void onHulkAdDestroy() {
            // Unlike the non-express ad, the SDK ad object is destroyed here before the references
            // are dropped.
            if (mTTAd != null) {
                mTTAd.destroy();
            }
            mTTAd = null;
            mTTAdNative = null;
        }

        private void loadInteractionAd(String codeId) {
            if (mAdSize == null) {
                AdError error = new AdError(AdErrorCode.ADSIZE_EMPTY.code, AdErrorCode.ADSIZE_EMPTY.message);
                fail(error, error.message);
                return;
            }
            // If either cached screen dimension is still zero, getDisplayMetrics is called before
            // the width is read.
            if (TTAdManagerHolder.widthPixels == 0 || TTAdManagerHolder.heightPixels == 0) {
                TTAdManagerHolder.getDisplayMetrics(mContext);
            }

            // The request width is the screen width in pixels converted through px2dip, and the
            // height is passed as 0.
            int width = TTAdManagerHolder.px2dip(mContext, TTAdManagerHolder.widthPixels);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(isSupportDeepLink)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(width, 0)
                    .setImageAcceptedSize(mAdSize.getWidth(), mAdSize.getHeight())
                    .setOrientation(1)
                    .build();
            mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // 报错
                    fail(TTAdManagerHolder.getErrorCode(code, message), "pl:" + code + ":" + message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list, or a null first element below, is reported as
                    // NETWORK_NO_FILL.
                    if (ads == null || ads.size() == 0) {
                        AdError adError = new AdError(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message);
                        fail(adError, adError.message);
                        return;
                    }
                    mTTAd = ads.get(0);
                    if (mTTAd == null) {
                        AdError adError = new AdError(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message);
                        fail(adError, adError.message);
                        return;
                    }


                    // Listeners are attached before render so the render result and later
                    // interactions are caught.
                    mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdDismiss() {
                            notifyAdDismissed();
                        }

                        @Override
                        public void onAdClicked(View view, int type) {
                            notifyAdClicked();
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            notifyAdDisplayed();
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // A render failure ends the load through fail, with the same
                            // "pl:code:message" detail as a request error.
                            fail(TTAdManagerHolder.getErrorCode(code, msg), "pl:" + code + ":" + msg);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // The flag is set before succeed, so the ad already counts as loaded
                            // when success is reported; this is the only path that marks the
                            // express ad loaded.
                            isAdLoad = true;
                            succeed(mTTAd);
                        }
                    });
                    // Without this call neither render callback fires and the load never
                    // completes.
                    mTTAd.render();
                }
            });


        }


        @Override
        public ResolveAdData getResolveAdData() {
            // Resolved once from the current mTTAd and cached in mResolveAdData; later calls
            // return the cached value even if mTTAd changes.
            if (mResolveAdData == null) {
                mResolveAdData = PangolinResolveUtil.resolveNativeExpressAdInfo(mTTAd);
            }
            return mResolveAdData;
        }

        @Override
        public long getExpiredTime() {
            // Loaded ads expire after 60 * 60 * 1000 = 3,600,000 ms, one hour.
            return 60 * 60 * 1000L;
        }

        /**
         * One listener per ad object; its two flags keep each completion report to a single send.
         */
        private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
            boolean isDownloadFinish;

            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                // Download failures are not deduplicated and are passed on every time.
                PangolinStaticExpressAd.super.onDownloadFailed(appName);
            }

            boolean isInstall;

            @Override
            public void onInstalled(String fileName, String appName) {
                // Repeated install callbacks are ignored after the first.
                if (isInstall) {
                    return;
                }
                isInstall = true;
                PangolinStaticExpressAd.super.onInstalled(appName);

                if (mBaseAdParameter != null) {
                    // The timestamp uses elapsedRealtime and is stored on the shared parameter
                    // before the install trackers are reported.
                    mBaseAdParameter.installedTime = SystemClock.elapsedRealtime();
                    AdEventReporter.report(new AdEventBuilder().build(mBaseAdParameter,
                            mBaseAdParameter.getInstallTrackers(),
                            AdEventStatus.INSTALLED));
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // Repeated finish callbacks are ignored, so the download trackers are reported
                // once with status DONE.
                if (isDownloadFinish) {
                    return;
                }
                isDownloadFinish = true;
                PangolinStaticExpressAd.super.onDownloadFinished(appName);

                if (mBaseAdParameter != null) {
                    mBaseAdParameter.downloadFinishedTime = SystemClock.elapsedRealtime();
                    AdEventReporter.report(new AdEventBuilder().build(mBaseAdParameter,
                            mBaseAdParameter.getDownloadTrackers(),
                            AdEventStatus.DONE));
                }
            }
        };


    }
}
