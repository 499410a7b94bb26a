/*
 * Adapts the Pangolin banner SDK to the mediation framework. loadAd creates a PangoLinBannerLoader
 * and calls its load(). The loader's onHulkAdLoad checks, in order, for an app key, SDK
 * initialisation, a live Activity, a placement id and an ad size before it asks the SDK for a
 * banner. A delivered TTBannerAd is wrapped in PangoLinStaticNativeAd, which later puts the SDK's
 * banner view into the caller's container, forwards clicks and impressions, and reports download
 * and install events at most once each. The outer class keeps only the latest loader, and that is
 * the one destroy releases.
 */
package org.lorvaria.mediation.pangolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import clean.AdAction;
import clean.AdEventBuilder;
import clean.AdEventReporter;
import clean.AdEventStatus;
import clean.AdErrorCode;
import clean.AdLoadCallback;
import clean.AdMaterialType;
import clean.AdRequestParams;
import clean.AdStyle;
import clean.AppActivityTracker;
import clean.BaseNativeAd;
import clean.AdError;
import clean.NativeAdContainer2;
import clean.NativeAdLoader;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;

import java.lang.ref.WeakReference;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.pangolin.init.TTAdManagerHolder;

public class PangolinBannerAd extends BaseCustomNetWork<AdRequestParams, AdLoadCallback> {

    private static final boolean DEBUG = false;

    /**
     * One loader serves one request. It also keeps the last wrapper it created so that
     * onHulkAdDestroy can release it.
     */
    static class PangoLinBannerLoader extends NativeAdLoader<TTBannerAd> {
        private Context mContext;
        private TTAdNative mTTAdNative;
        private PangoLinStaticNativeAd mStartAppStaticNativeAd;

        public PangoLinBannerLoader(Context context, AdRequestParams hulkAdRequestParams, AdLoadCallback adLoadCallback) {
            super(context, hulkAdRequestParams, adLoadCallback);
            this.mContext = context;
        }

        @Override
        public void onHulkAdLoad() {
            // This is checked first: without an app key the load fails with AD_SDK_NOT_INIT and
            // initialisation is not attempted.
            if (TextUtils.isEmpty(TTAdManagerHolder.getAppKey(mContext))) {
                AdError hulkAdError = new AdError(AdErrorCode.AD_SDK_NOT_INIT.code, AdErrorCode.AD_SDK_NOT_INIT.message);
                fail(hulkAdError, hulkAdError.code);
                return;
            }
            // Initialises here as well, in case the adapter's init(Context) has not set the flag
            // yet.
            if (!TTAdManagerHolder.isPangolinInit){
                TTAdManagerHolder.init(mContext);
            }
            // The banner needs a live Activity; without one nothing is requested
            WeakReference<Activity> weakReference = AppActivityTracker.getInstance().getActivityRef();
            // If the Activity is gone, the load fails without sending a request.
            if (null != weakReference && null != weakReference.get()) {
                // The SDK client is rebuilt from the current Activity on every load rather than
                // reused from an earlier one.
                mTTAdNative = TTAdManagerHolder.get().createAdNative(weakReference.get());
                // Checked only after the Activity check, so when both are missing the error
                // reported is ACTIVITY_EMPTY, not PLACEMENTID_EMPTY.
                if (TextUtils.isEmpty(placementId)) {
                    AdError hulkAdError = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                    fail(hulkAdError, hulkAdError.code);
                    return;
                }
                loadBannerAd(placementId);
            } else {
                AdError hulkAdError = new AdError(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.message);
                fail(hulkAdError, hulkAdError.code);
            }
        }

        @Override
        public boolean onHulkAdError(AdError adError) {
            return false;
        }

        @Override
        public BaseNativeAd<TTBannerAd> onHulkAdSucceed(TTBannerAd resource) {
            // Stored in a field that replaces any earlier wrapper, so onHulkAdDestroy reaches only
            // the latest ad.
            mStartAppStaticNativeAd = new PangoLinStaticNativeAd(mContext, this, resource);
            return mStartAppStaticNativeAd;
        }

        @Override
        public void onHulkAdDestroy() {
            if (mStartAppStaticNativeAd != null) {
                mStartAppStaticNativeAd.onDestroy();
            }
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_NATIVE;
        }

        private void loadBannerAd(String postId) {
            int width;
            int height;
            // mAdSize is inherited from the base loader. Without it the request cannot be sized,
            // so the load fails with ADSIZE_EMPTY before any SDK call is made.
            if (mAdSize != null) {
                width = mAdSize.getWidth();
                height = mAdSize.getHeight();
            } else {
                AdError hulkAdError = new AdError(AdErrorCode.ADSIZE_EMPTY.code, AdErrorCode.ADSIZE_EMPTY.message);
                fail(hulkAdError, hulkAdError.code);
                return;
            }
            // The AdSize width and height are passed through unchanged, so an AdSize of 320 by 50
            // asks for a 320 by 50 image. Deep-link support comes from the base loader's flag.
            AdSlot adSlot = new AdSlot.Builder()
                  .setCodeId(postId)
                  .setSupportDeepLink(isSupportDeepLink)
                  .setImageAcceptedSize(width, height).build();

            mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
                @Override
                public void onError(int code, String message) {
                    // SDK errors are turned into an AdError, and the raw values are kept in a
                    // string of the form pl:code:message; for example, code 20 with message x
                    // gives pl:20:x.
                    fail(TTAdManagerHolder.getErrorCode(code,message),"pl:" + code + ":" + message);
                }

                @Override
                public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                    // A null banner with no error callback is treated as no fill.
                    if (null == ttBannerAd) {
                        AdError hulkAdError = new AdError(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message);
                        fail(hulkAdError, hulkAdError.code);
                        return;
                    }
                    succeed(ttBannerAd);
                }
            });
        }

        /**
         * The SDK renders the banner view itself, so the ad is marked as a Pangolin banner of image
         * material, not native.
         */
        static class PangoLinStaticNativeAd extends BaseNativeAd<TTBannerAd> {
            private TTBannerAd ttBannerAd;

            public PangoLinStaticNativeAd(final Context context, final NativeAdLoader<TTBannerAd> loader,
                                          TTBannerAd response) {
                super(context, loader, response);
                this.ttBannerAd = response;
            }

            @Override
            public void setContentNative(TTBannerAd ad) {
                // The SDK's interaction type chooses the click action: 2 and 3 give TYPE_BROWSER,
                // 4 gives TYPE_DOWNLOAD, 5 gives TYPE_DIAL, and any other value gives TYPE_OTHER.
                if (null != ad) {
                    int interactionType = ad.getInteractionType();
                    AdAction adAction;
                    switch (interactionType) {
                        case 2:
                        case 3:
                            adAction = AdAction.TYPE_BROWSER;
                            break;
                        case 4:
                            adAction = AdAction.TYPE_DOWNLOAD;
                            break;
                        case 5:
                            adAction = AdAction.TYPE_DIAL;
                            break;
                        default:
                            adAction = AdAction.TYPE_OTHER;
                    }

                    BaseNativeAd.Builder builder = new BaseNativeAd.Builder(this, mBaseAdParameter)
                          .setBanner(true)
                          .setPangolinAd(true)
                          .setAdAction(adAction)
                          .setMaterialType(AdMaterialType.AD_TYPE_IMAGE)
                          .setNative(false);
                    builder.build();
                }
            }


            @Override
            protected void onPrepare(NativeAdContainer2 container2, List<View> clickViewList) {
                // Runs first, even when there is no banner or container and so nothing is shown.
                notifyCallShowAd();
                if (null != ttBannerAd && container2.adContainer != null) {
                    View mBannerView = ttBannerAd.getBannerView();
                    if (mBannerView != null) {
                        // The interval is configured in seconds
                        if ((mBaseAdParameter != null) && (mBaseAdParameter.slideIntervalTime > 0)) {
                            // For example, a slideIntervalTime of 30 becomes 30000 ms. A value of
                            // 0 or less leaves the interval unset here.
                            ttBannerAd.setSlideIntervalTime(mBaseAdParameter.slideIntervalTime * 1000);
                        }
                        // Clearing the container first means the banner view replaces whatever the
                        // container held before.
                        container2.adContainer.removeAllViews();
                        container2.adContainer.addView(mBannerView);
                        // The download listener is attached only to download-type ads, so download
                        // and install reports come only from those ads.
                        if(ttBannerAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            ttBannerAd.setDownloadListener(mDownloadListener);
                        }
                        ttBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                notifyAdClicked();
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                notifyAdImpressed();
                            }
                        });
                        // The banner's dislike icon gets a callback whose methods all do nothing;
                        // only showDislikeDialog forwards dislike choices.
                        ttBannerAd.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int i, String s) {
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onRefuse() {

                            }
                        });
                    }
                }
            }

            @Override
            protected void onDestroy() {
            }

            @Override
            public long getExpiredTime() {
                // Returns one hour in milliseconds, which is 3600000.
                return DateUtils.HOUR_IN_MILLIS;
            }

            @Override
            public void showDislikeDialog() {
                // Does nothing when the wrapper holds no banner.
                if (null != ttBannerAd) {
                    bindDislikeAction(ttBannerAd);
                }
            }

            private void bindDislikeAction(TTBannerAd ad) {
                // The dialog needs a live Activity. If there is none, no dialog is shown and no
                // callback fires.
                WeakReference<Activity> weakReference = AppActivityTracker.getInstance().getActivityRef();
                if (null != weakReference && null != weakReference.get()) {
                    TTAdDislike ttAdDislike = ad.getDislikeDialog(new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            // Selection and cancel are forwarded to the base ad; refuse is
                            // ignored.
                            dislikeSelected(position, value);
                        }

                        @Override
                        public void onCancel() {
                            dislikeCancel();
                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                    if (null != ttAdDislike) {
                        ttAdDislike.showDislikeDialog();
                    }
                }
            }

            /**
             * Each wrapper has its own listener, so the once-only flags below apply to each ad
             * separately, not to all ads.
             */
            private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
                boolean isInstall = false;
                boolean isDownloadFinish = false;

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
                    PangoLinStaticNativeAd.super.onDownloadFailed(appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    // Repeated finish callbacks are dropped, so the timestamp and the DONE event
                    // are recorded once per wrapper.
                    if (isDownloadFinish) {
                        return;
                    }
                    isDownloadFinish = true;
                    PangoLinStaticNativeAd.super.onDownloadFinished(appName);
                    if (mBaseAdParameter != null) {
                        // Elapsed time since boot, so the timestamp is not affected by changes to
                        // the wall clock.
                        mBaseAdParameter.downloadFinishedTime = SystemClock.elapsedRealtime();
                        AdEventReporter.report(
                              new AdEventBuilder()
                                    .build(mBaseAdParameter, mBaseAdParameter.getDownloadTrackers(), AdEventStatus.DONE)
                        );
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    // Same guard as for a finished download: the install time and the INSTALLED
                    // event are recorded only on the first callback.
                    if (isInstall) {
                        return;
                    }
                    isInstall = true;

                    PangoLinStaticNativeAd.super.onInstalled(appName);
                    if (mBaseAdParameter != null) {
                        mBaseAdParameter.installedTime = SystemClock.elapsedRealtime();
                        AdEventReporter.report(
                              new AdEventBuilder()
                                    .build(mBaseAdParameter, mBaseAdParameter.getInstallTrackers(), AdEventStatus.INSTALLED)
                        );
                    }
                }
            };
        }
    }
    @Override
    public void init(Context context) {
        // Initialises the SDK only while its flag is false; the loader repeats the same check when
        // it loads.
        super.init(context);
        if(!TTAdManagerHolder.isPangolinInit){
            TTAdManagerHolder.init(context);
        }
    }

    private PangoLinBannerLoader mPangoLinBannerLoader;

    @Override
    public void destroy() {
        // Destroys only the loader from the most recent loadAd call.
        if (mPangoLinBannerLoader != null) {
            mPangoLinBannerLoader.destroy();
        }
    }

    @Override
    public boolean isSupport() {
        Object clazz = null;
        try {
            // Probing by reflection lets the adapter report no support instead of crashing when
            // the SDK class is absent. Any Throwable, including a linkage error, counts as absent.
            clazz = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
        } catch (Throwable e) {
        }
        if (clazz != null) {
            return true;
        }
        return false;
    }

    @Override
    public void loadAd(Context context, AdRequestParams hulkAdRequestParams, AdLoadCallback adLoadCallback) {
        // Each call replaces the stored loader with a new one for this request.
        mPangoLinBannerLoader = new PangoLinBannerLoader(context, hulkAdRequestParams, adLoadCallback);
        mPangoLinBannerLoader.load();
    }

    @Override
    public String getSourceParseTag() {
        return "plb";
    }

    @Override
    public String getSourceTag() {
        // This tag matches the pl prefix that loadBannerAd puts on SDK error strings.
        return "pl";
    }

    private static final String TAG = "Hulk.PangolinBannerAd";
}
