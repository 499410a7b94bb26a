/*
 * Adapts Pangolin express banner ads to the mediation layer's BaseCustomNetWork contract. loadAd
 * builds a PangoLinBannerExpressLoader whose onHulkAdLoad checks the app key, the current activity
 * and the placement id, then requests one express banner sized from the configured width or the
 * screen width. The first returned ad is rendered; only on render success is the view stored and
 * succeed(ad) called, and onHulkAdSucceed wraps the ad in a PangoLinExStaticNativeAd holding that
 * view. The wrapper puts the view into the caller's container on prepare, sets the refresh
 * interval and the download and dislike listeners, and reports download and install events once
 * each.
 */
package org.lorvaria.mediation.pangolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import clean.AdError;
import clean.AdMaterialType;
import clean.AdStyle;
import clean.NativeAdLoader;
import clean.BaseNativeAd;
import clean.AdLoadCallback;
import clean.AdRequestParams;
import clean.NativeAdContainer2;
import clean.AppActivityTracker;
import clean.AdErrorCode;
import clean.AdEventBuilder;
import clean.AdEventStatus;
import clean.AdEventReporter;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.pangolin.init.TTAdManagerHolder;

/**
 * Network entry point: init sets up the shared Pangolin manager, loadAd starts a fresh loader, and
 * destroy tears down the most recent one.
 */
public class PangolinBannerExpressAd extends BaseCustomNetWork<AdRequestParams, AdLoadCallback> {
    private static final boolean DEBUG = false;
    private static final String TAG = "Hulk.PangolinBannerExpressAd";
    /**
     * Loader from the latest loadAd call; each call replaces this reference, so destroy only
     * reaches the newest loader.
     */
    private PangoLinBannerExpressLoader mPangoLinBannerExpressLoader;

    @Override
    public void destroy() {
        // Calling destroy before any loadAd finds no loader and does nothing.
        if (mPangoLinBannerExpressLoader != null) {
            mPangoLinBannerExpressLoader.destroy();
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The shared flag keeps the SDK manager from being initialised again when several adapters
        // are set up.
        if (!TTAdManagerHolder.isPangolinInit) {
            TTAdManagerHolder.init(context);
        }
    }

    @Override
    public boolean isSupport() {
        // Class.forName throws when the SDK is absent, and catching Throwable also covers linkage
        // errors. Since forName never returns null, the result is true exactly when the class
        // loads.
        try {
            return Class.forName("com.bytedance.sdk.openadsdk.TTAdNative") != null;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void loadAd(Context context, AdRequestParams adRequestParams,
                       AdLoadCallback adLifecycleCallback) {
        // The loader gets the caller's context, request parameters and callback; load() then
        // drives the base loader, which calls back into onHulkAdLoad.
        mPangoLinBannerExpressLoader = new PangoLinBannerExpressLoader(context, adRequestParams,
                adLifecycleCallback);
        mPangoLinBannerExpressLoader.load();
    }

    @Override
    public String getSourceTag() {
        return "pl";
    }

    @Override
    public String getSourceParseTag() {
        return "plbe";
    }

    static class PangoLinBannerExpressLoader extends NativeAdLoader<TTNativeExpressAd> {
        private Context mContext;
        private TTAdNative mTTAdNative;
        /**
         * Set only in onHulkAdSucceed, so it is null until a render has succeeded; the click, show
         * and destroy paths all check for that.
         */
        private PangoLinExStaticNativeAd mPangoLinExStaticNativeAd;
        /**
         * Written by onRenderSuccess just before succeed(ad), and read by onHulkAdSucceed when it
         * builds the wrapper.
         */
        private View mRenderedBannerView;

        public PangoLinBannerExpressLoader(final Context context, AdRequestParams adRequestParams,
                                           AdLoadCallback adLifecycleCallback) {
            super(context, adRequestParams, adLifecycleCallback);
            this.mContext = context;
        }

        @Override
        public BaseNativeAd<TTNativeExpressAd> onHulkAdSucceed(TTNativeExpressAd ad) {
            // mAdRefresh comes from the base loader and is passed on as seconds; the wrapper
            // multiplies it by 1000 when it sets the slide interval.
            mPangoLinExStaticNativeAd = new PangoLinExStaticNativeAd(mContext, this, ad,
                    mAdRefresh);
            mPangoLinExStaticNativeAd.setBannerView(mRenderedBannerView);
            return mPangoLinExStaticNativeAd;
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_NATIVE;
        }

        @Override
        public void onHulkAdDestroy() {
            // Does nothing when no ad ever succeeded, because the wrapper was never created.
            if (mPangoLinExStaticNativeAd != null) {
                mPangoLinExStaticNativeAd.onDestroy();
            }
        }

        @Override
        public boolean onHulkAdError(AdError adError) {
            return false;
        }

        @Override
        public void onHulkAdLoad() {
            // A missing app key fails the load with AD_SDK_NOT_INIT before any SDK call. Otherwise
            // the manager is initialised lazily if init() has not already done so.
            if (TextUtils.isEmpty(TTAdManagerHolder.getAppKey(mContext))) {
                AdError adError = new AdError(AdErrorCode.AD_SDK_NOT_INIT.code,
                        AdErrorCode.AD_SDK_NOT_INIT.message);
                fail(adError, adError.message);
                return;
            } else {
                if (!TTAdManagerHolder.isPangolinInit) {
                    TTAdManagerHolder.init(mContext);
                }
            }

            WeakReference<Activity> activityWeakReference =
                    AppActivityTracker.getInstance().getActivityRef();
            // The TTAdNative instance is built from the current activity, so a missing or
            // collected activity fails the load with ACTIVITY_EMPTY.
            if (activityWeakReference == null || activityWeakReference.get() == null) {
                AdError adError = new AdError(AdErrorCode.ACTIVITY_EMPTY.code,
                        AdErrorCode.ACTIVITY_EMPTY.message);
                fail(adError, adError.message);
                return;
            }
            // The native loader is created before the placement id is checked, so an empty id
            // still leaves mTTAdNative set but makes no request.
            mTTAdNative = TTAdManagerHolder.get().createAdNative(activityWeakReference.get());
            if (TextUtils.isEmpty(placementId)) {
                AdError adError = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code,
                        AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(adError, adError.message);
                return;
            }
            loadBannerExpressAd(placementId);
        }

        private void loadBannerExpressAd(String placementId) {
            // Only a null mAdSize is rejected; the numeric width and height are read separately
            // from mAdWidth and mAdHeight below.
            if (mAdSize == null) {
                AdError adError = new AdError(AdErrorCode.ADSIZE_EMPTY.code,
                        AdErrorCode.ADSIZE_EMPTY.message);
                fail(adError, adError.message);
                return;
            }
            // Height is always passed through as configured; only the width has a fallback.
            int requestWidth = mAdWidth;
            int requestHeight = mAdHeight;
            // A width of 0 means use the screen width. Display metrics are fetched only when
            // either cached dimension is still 0, and the pixel width is then converted with
            // px2dip. For example, a requestWidth of 360 with mAdMargin 20 gives an accepted
            // express width of 340.
            if (mAdWidth == 0) {
                if (TTAdManagerHolder.widthPixels == 0 ||
                        TTAdManagerHolder.heightPixels == 0) {
                    TTAdManagerHolder.getDisplayMetrics(mContext);
                }
                requestWidth = TTAdManagerHolder.px2dip(mContext,
                        TTAdManagerHolder.widthPixels);
            }

            //创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setAdCount(1)
                    .setSupportDeepLink(isSupportDeepLink)
                    .setExpressViewAcceptedSize(requestWidth - mAdMargin, requestHeight)
                    .setImageAcceptedSize(640, 320)
                    .build();

            //请求广告，对请求回调的广告作渲染处理
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                // Request errors are mapped through getErrorCode, and the message is prefixed with
                // the source, so code 5 with message "x" becomes "pl:5:x".
                @Override
                public void onError(int code, String message) {
                    fail(TTAdManagerHolder.getErrorCode(code, message),
                            "pl:" + code + ":" + message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list fails the load as NETWORK_NO_FILL. Because the slot
                    // asks for one ad, only the first entry is used.
                    if (ads == null || ads.size() == 0) {
                        AdError adError = new AdError(AdErrorCode.NETWORK_NO_FILL.code,
                                AdErrorCode.NETWORK_NO_FILL.message);
                        fail(adError, adError.message);
                        return;
                    }
                    final TTNativeExpressAd ad = ads.get(0);
                    // A null first element is treated like an empty response.
                    if (ad == null) {
                        AdError adError = new AdError(AdErrorCode.NETWORK_NO_FILL.code,
                                AdErrorCode.NETWORK_NO_FILL.message);
                        fail(adError, adError.message);
                        return;
                    }

                    // The interaction listener is attached before render() so that the render
                    // result callbacks below receive the outcome.
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            // A click reported before the wrapper exists is dropped rather than
                            // reported.
                            if (mPangoLinExStaticNativeAd != null) {
                                mPangoLinExStaticNativeAd.notifyAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            if (mPangoLinExStaticNativeAd != null) {
                                mPangoLinExStaticNativeAd.notifyAdImpressed();
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // A render failure fails the whole load, so an ad that was fetched but
                            // not rendered never reaches succeed.
                            fail(TTAdManagerHolder.getErrorCode(code, msg), "pl:" + code + ":" +
                                    msg);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // The rendered view is kept before succeed(ad), so the wrapper created
                            // there already holds it when the ad is shown.
                            mRenderedBannerView = view;
                            succeed(ad);
                        }
                    });
                    // render() leads to onRenderSuccess or onRenderFail, and that callback
                    // completes or fails the load.
                    ad.render();
                }
            });
        }

        /**
         * Wrapper returned to the mediation layer; it owns the SDK ad and its rendered view, and
         * places the view into the container supplied at show time.
         */
        static class PangoLinExStaticNativeAd extends BaseNativeAd<TTNativeExpressAd> {
            private TTNativeExpressAd mTTNativeExpressAd;
            /**
             * Slide refresh interval in seconds; it is applied only when positive.
             */
            private int mAdRefresh;
            /**
             * Rendered express view handed over by the loader through setBannerView.
             */
            private View mBannerView;

            public PangoLinExStaticNativeAd(Context context, NativeAdLoader<TTNativeExpressAd>
                    loader, TTNativeExpressAd content, int refresh) {
                super(context, loader, content);
                this.mTTNativeExpressAd = content;
                this.mAdRefresh = refresh;
            }

            @Override
            public void setContentNative(TTNativeExpressAd expressAd) {
                // Parameters are built only for non-null content: a Pangolin express banner of
                // image material, not native.
                if (expressAd != null) {
                    new Builder(this, mBaseAdParameter)
                            .setBanner(true)
                            .setMaterialType(AdMaterialType.AD_TYPE_IMAGE)
                            .setNative(false)
                            .setExpressAd(true)
                            .setPangolinAd(true)
                            .build();
                }
            }

            @Override
            protected void onPrepare(final NativeAdContainer2 nativeStaticViewHolder,
                                     List<View> clickViewList) {
                // The show call is reported before any guard, so it is counted even when nothing
                // ends up attached.
                notifyCallShowAd();
                // Each early return leaves the container untouched: no ad, no container, no
                // rendered view, or a view still attached to some parent. Adding a view that
                // already has a parent would throw in Android, so setRemoveExpressAdParentView
                // must detach it before the ad is shown again.
                if (mTTNativeExpressAd == null || nativeStaticViewHolder.container == null) {
                    return;
                }
                if (mBannerView == null) {
                    return;
                }
                if (mBannerView.getParent() != null) {
                    return;
                }
                // The container's first child is hidden and its second child removed, so the
                // banner is shown in their place.
                if (nativeStaticViewHolder.container.getChildAt(0) != null) {
                    nativeStaticViewHolder.container.getChildAt(0).setVisibility(View.GONE);
                }
                if (nativeStaticViewHolder.container.getChildAt(1) != null) {
                    nativeStaticViewHolder.container.removeViewAt(1);
                }
                nativeStaticViewHolder.container.removeView(mBannerView);
                // Position 0 adds the view with default layout params. Otherwise it is centred
                // horizontally at the top for Gravity.TOP, and at the bottom for Gravity.BOTTOM or
                // any other value.
                if (nativeStaticViewHolder.position == 0) {
                    nativeStaticViewHolder.container.addView(mBannerView);
                } else {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout
                            .LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    if (nativeStaticViewHolder.position == Gravity.BOTTOM) {
                        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    } else if (nativeStaticViewHolder.position == Gravity.TOP) {
                        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    } else {
                        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    }
                    nativeStaticViewHolder.container.addView(mBannerView, lp);
                }
                //设置轮询间隔
                if (mAdRefresh > 0) {
                    // For example, a refresh of 30 seconds becomes a slide interval of 30000.
                    mTTNativeExpressAd.setSlideIntervalTime(mAdRefresh * 1000);
                }
                //设置下载监听
                if (mTTNativeExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    // Download progress is tracked only for ads whose interaction type is a
                    // download.
                    mTTNativeExpressAd.setDownloadListener(mDownloadListener);
                }
                WeakReference<Activity> activityWeakReference = AppActivityTracker.getInstance()
                        .getActivityRef();
                // Without a live activity the dislike callback is skipped, although the view,
                // refresh interval and download listener are already set.
                if (activityWeakReference == null || activityWeakReference.get() == null) {
                    return;
                }
                //设置 dislike 监听
                mTTNativeExpressAd.setDislikeCallback(activityWeakReference.get(), new TTAdDislike
                        .DislikeInteractionCallback() {

                    @Override
                    public void onSelected(int position, String value) {
                        // Choosing a dislike reason hides the whole container and detaches the
                        // banner before the dismissal is reported. A removal failure is only
                        // printed, so notifyAdDismissed still runs.
                        nativeStaticViewHolder.container.setVisibility(View.GONE);
                        try {
                            if (mBannerView != null) {
                                nativeStaticViewHolder.container.removeView(mBannerView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        notifyAdDismissed();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onRefuse() {

                    }
                });

            }

            /**
             * Called by the loader right after construction, before the wrapper is returned.
             */
            private void setBannerView(View bannerView) {
                this.mBannerView = bannerView;
            }

            @Override
            public void setRemoveExpressAdParentView() {
                // Detaching the view from its current parent lets a later onPrepare pass the
                // parent guard and attach it again.
                super.setRemoveExpressAdParentView();
                if (mBannerView != null) {
                    if (mBannerView.getParent() != null) {
                        ((ViewGroup) (mBannerView.getParent())).removeView(mBannerView);
                    }
                }
            }

            @Override
            protected void onDestroy() {
                // Releases the SDK ad; the loader's onHulkAdDestroy reaches this through the
                // wrapper.
                if (mTTNativeExpressAd != null) {
                    mTTNativeExpressAd.destroy();
                }
            }

            @Override
            public void showDislikeDialog() {

            }

            @Override
            public long getExpiredTime() {
                return 60 * 60 * 1000;
            }

            /**
             * One listener per wrapper, so the once-only flags below apply to a single ad.
             */
            private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
                boolean isDownloadFinish;
                boolean isInstall;

                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                    // Failures are passed on every time, with no once-only guard.
                    PangoLinExStaticNativeAd.super.onDownloadFailed(appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName,
                                               String appName) {
                    // Only the first finish callback is handled; repeats return at once. It
                    // records the elapsed-realtime timestamp and reports the download trackers
                    // with status DONE.
                    if (isDownloadFinish) {
                        return;
                    }
                    isDownloadFinish = true;
                    PangoLinExStaticNativeAd.super.onDownloadFinished(appName);
                    if (mBaseAdParameter != null) {
                        mBaseAdParameter.downloadFinishedTime = SystemClock.elapsedRealtime();
                        AdEventReporter.report(new AdEventBuilder().build(mBaseAdParameter,
                                mBaseAdParameter.getDownloadTrackers(), AdEventStatus.DONE));
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    // As with downloads, only the first install callback is handled; it stores the
                    // install time and reports the install trackers as INSTALLED.
                    if (isInstall) {
                        return;
                    }
                    isInstall = true;
                    PangoLinExStaticNativeAd.super.onInstalled(appName);
                    if (mBaseAdParameter != null) {
                        mBaseAdParameter.installedTime = SystemClock.elapsedRealtime();
                        AdEventReporter.report(new AdEventBuilder().build(mBaseAdParameter,
                                mBaseAdParameter.getInstallTrackers(), AdEventStatus.INSTALLED));
                    }
                }
            };
        }
    }
}
