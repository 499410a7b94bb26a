/*
 * Adapts the Pangolin full-screen video ad SDK to the mediation framework's interstitial contract.
 * The outer network class reports support only when the SDK class can be loaded, and initializes
 * the SDK if its holder flag is not set. On loadAd it creates an inner ad object, keeps it so
 * destroy() can release it, and calls load() on it. The inner class builds an AdSlot from the
 * placement id, ad size and screen width, requests the video, and on success marks itself loaded,
 * passes the ad to succeed(), and forwards show, click and close events to the base notifications.
 * show() needs a completed load and consumes it, while the download and install callbacks each
 * report their tracker event at most once per instance.
 */
package org.lorvaria.mediation.pangolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import clean.AdStyle;
import clean.BaseInterstitialAd;
import clean.InterstitialAdLoadCallback;
import clean.AppActivityTracker;
import clean.AdError;
import clean.AdErrorCode;
import clean.AdEventBuilder;
import clean.AdEventStatus;
import clean.AdEventReporter;
import clean.ResolveAdData;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.lang.ref.WeakReference;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.base.InterstitialAdParameter;
import org.lorvaria.mediation.pangolin.init.TTAdManagerHolder;
import org.lorvaria.mediation.pangolin.resolve.PangolinResolveUtil;

/**
 * pangolin plugin
 * com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
 */
public class PangolinInterstitialVideoAd extends BaseCustomNetWork<InterstitialAdParameter, InterstitialAdLoadCallback> {
    private static final String TAG = "Hulk." + PangolinInterstitialVideoAd.class.getSimpleName();
    private static final boolean DEBUG = false;
    /**
     * Replaced on every loadAd call; destroy() acts only on the instance held here.
     */
    private PangolinStaticFullScreenVideoAd mPangolinStaticFullScreenVideoAd;
    @Override
    public void init(Context context) {
        // The base init runs first, and the SDK holder is initialized only while its
        // isPangolinInit flag is false.
        super.init(context);
        if (!TTAdManagerHolder.isPangolinInit) {
            TTAdManagerHolder.init(context);
        }
    }

    @Override
    public void destroy() {
        if (mPangolinStaticFullScreenVideoAd != null) {
            mPangolinStaticFullScreenVideoAd.destroy();
        }
    }

    @Override
    public boolean isSupport() {
        try {
            // Class.forName throws rather than returning null when the class is absent, so the
            // catch below is the path that yields false.
            if (Class.forName("com.bytedance.sdk.openadsdk.TTFullScreenVideoAd") != null) {
                return true;
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, InterstitialAdParameter baseAd, InterstitialAdLoadCallback baseAdParameter) {
        // The wrapper is stored before load() so that destroy() can reach it while the request is
        // still in flight.
        mPangolinStaticFullScreenVideoAd = new PangolinStaticFullScreenVideoAd(context, baseAd, baseAdParameter);
        mPangolinStaticFullScreenVideoAd.load();
    }

    @Override
    public String getSourceParseTag() {
        return "plfv";
    }

    @Override
    public String getSourceTag() {
        return "pl";
    }

    static class PangolinStaticFullScreenVideoAd extends BaseInterstitialAd<TTFullScreenVideoAd> {
        private TTFullScreenVideoAd mttFullVideoAd;
        private TTAdNative mTTAdNative;
        /**
         * 是否已经load完成
         */
        private boolean isAdLoad = false;

        public PangolinStaticFullScreenVideoAd(Context context, InterstitialAdParameter baseAd, InterstitialAdLoadCallback baseAdParameter) {
            super(context, baseAd, baseAdParameter);
            mContext = context;
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_INTERSTITIAL;
        }

        @Override
        public void onHulkAdLoad() {
            // An empty app key fails with AD_SDK_NOT_INIT before the SDK is touched or
            // initialized.
            if (TextUtils.isEmpty(TTAdManagerHolder.getAppKey(mContext))) {
                AdError error = new AdError(AdErrorCode.AD_SDK_NOT_INIT.code, AdErrorCode.AD_SDK_NOT_INIT.message);
                fail(error, error.message);
                return;
            }
            if (!TTAdManagerHolder.isPangolinInit) {
                TTAdManagerHolder.init(mContext);
            }
            // Created before the placement check because loadInteractionAd calls
            // loadFullScreenVideoAd on this instance.
            mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
            if(TextUtils.isEmpty(mPlacementId)){
                AdError error = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(error, error.message);
                return;
            }
            // Reset before the request so isAdLoaded() reports false until the new ad arrives.
            isAdLoad = false;
            loadInteractionAd(mPlacementId);
        }

        @Override
        public BaseInterstitialAd<TTFullScreenVideoAd> onHulkAdSucceed(TTFullScreenVideoAd contentAd) {
            // The SDK ad is kept for show() and getResolveAdData(), and the wrapper itself is
            // returned as the loaded ad.
            mttFullVideoAd = contentAd;
            return this;
        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoad;
        }

        @Override
        public void show() {
            // Requires both the stored ad and the loaded flag, so a second show() after the first
            // does nothing.
            if (mttFullVideoAd != null && isAdLoad) {
                WeakReference<Activity> reference = AppActivityTracker.getInstance().getActivityRef();
                if (reference != null && reference.get() != null) {
                    // The download listener is attached only for ads whose interaction type is
                    // download, so app-install tracking applies only to those.
                    if (mttFullVideoAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        mttFullVideoAd.setDownloadListener(mDownloadListener);
                    }

                    // The show notification is sent before the SDK presents the video on the
                    // tracked activity.
                    notifyCallShowAd();
                    mttFullVideoAd.showFullScreenVideoAd(reference.get());
                }
                // Cleared even when no activity was available, so a failed show still consumes the
                // loaded ad.
                isAdLoad = false;
            }
        }

        @Override
        public boolean onHulkAdError(AdError adError) {
            return false;
        }

        @Override
        public void setContentAd(TTFullScreenVideoAd contentAd) {
        }

        @Override
        public void onHulkAdDestroy() {
            // Drops the SDK references; the flags and the download listener stay on the object.
            mttFullVideoAd = null;
            mTTAdNative = null;
        }

        private void loadInteractionAd(String codeId) {
            // A missing ad size fails the load with ADSIZE_EMPTY before any SDK request is made.
            if (mAdSize == null) {
                AdError error = new AdError(AdErrorCode.ADSIZE_EMPTY.code, AdErrorCode.ADSIZE_EMPTY.message);
                fail(error, error.message);
                return;
            }
            // Screen metrics are filled in lazily from the current activity; if none is tracked,
            // widthPixels can stay 0 and the express width passed below becomes whatever px2dip
            // returns for 0.
            if (TTAdManagerHolder.widthPixels == 0 || TTAdManagerHolder.heightPixels == 0) {
                WeakReference<Activity> reference = AppActivityTracker.getInstance().getActivityRef();
                if (reference != null && reference.get() != null) {
                    TTAdManagerHolder.getDisplayMetrics(reference.get());
                }
            }
            int dp = TTAdManagerHolder.px2dip(mContext, TTAdManagerHolder.widthPixels);
            // The express view width comes from the screen width in dp with a height of 0, while
            // the image size is taken from mAdSize.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(isSupportDeepLink)
                    .setExpressViewAcceptedSize(dp, 0)
                    .setImageAcceptedSize(mAdSize.getWidth(), mAdSize.getHeight())
                    .setOrientation(1)
                    .build();
            //加载全屏视频广告
            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    // The SDK code is mapped to a framework error, and the raw values go into the
                    // message, e.g. code 20001 with "timeout" gives "pl:20001:timeout".
                    fail(TTAdManagerHolder.getErrorCode(code, message), "pl:" + code + ":" + message);
                }

                @Override
                public void onFullScreenVideoCached() {
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    // The flag is set before succeed() so code running inside that callback
                    // already sees isAdLoaded() as true.
                    isAdLoad = true;
                    succeed(ad);

                    // The interaction listener is attached only after succeed(), and it routes SDK
                    // show, bar-click and close events to the base notifications.
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            notifyAdDisplayed();
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            notifyAdClicked();
                        }

                        @Override
                        public void onAdClose() {
                            notifyAdDismissed();
                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                }
            });
        }

        /**
         * Guards onInstalled so the install tracker is reported once even if the SDK repeats the
         * callback.
         */
        private boolean isInstall;
        /**
         * Guards onDownloadFinished in the same way for the download-done tracker.
         */
        private boolean isDownloadFinish;
        private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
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
                // Only failures are forwarded; idle, active and paused progress are ignored.
                PangolinStaticFullScreenVideoAd.super.onDownloadFailed(appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (isDownloadFinish) {
                    return;
                }
                isDownloadFinish = true;
                PangolinStaticFullScreenVideoAd.super.onDownloadFinished(appName);

                if (mBaseAdParameter != null) {
                    // elapsedRealtime is monotonic since boot, so the stored time is unaffected by
                    // wall-clock changes.
                    mBaseAdParameter.downloadFinishedTime = SystemClock.elapsedRealtime();
                    AdEventReporter.report(new AdEventBuilder().build(mBaseAdParameter, mBaseAdParameter.getDownloadTrackers(), AdEventStatus.DONE));
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (isInstall) {
                    return;
                }
                isInstall = true;
                PangolinStaticFullScreenVideoAd.super.onInstalled(appName);
                if (mBaseAdParameter != null) {
                    mBaseAdParameter.installedTime = SystemClock.elapsedRealtime();
                    // The install event uses the install trackers with status INSTALLED, mirroring
                    // the DONE report for downloads.
                    AdEventReporter.report(new AdEventBuilder().build(mBaseAdParameter, mBaseAdParameter.getInstallTrackers(), AdEventStatus.INSTALLED));
                }
            }

        };

        @Override
        public ResolveAdData getResolveAdData() {
            // Resolved from the current SDK ad on first request and cached, so later calls return
            // that first result.
            if(mResolveAdData == null){
                mResolveAdData = PangolinResolveUtil.resolveFullVideoAdInfo(mttFullVideoAd);
            }
            return mResolveAdData;
        }

        @Override
        public long getExpiredTime() {
            // 1000 * 60 * 60 = 3,600,000, which is one hour when read as milliseconds.
            return 1000 * 60 * 60;
        }

    }
}
