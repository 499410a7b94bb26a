/*
 * Loads one full-screen or sized "draw" express ad through the ad SDK and hands it to the
 * mediation layer as a native ad. A load first needs a tracked Activity, a placement id and an ad
 * size, then requests one ad and renders it. Success is reported only from the render callback, so
 * a fetched ad that fails to render still ends in fail. The inner wrapper keeps the rendered view,
 * puts it into the host container when the ad is prepared, and reports click, impression, download
 * and install events.
 */
package org.lorvaria.mediation.pangolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import clean.AdErrorCode;
import clean.AdError;
import clean.AdEventBuilder;
import clean.AdEventReporter;
import clean.AdEventStatus;
import clean.AdLoadCallback;
import clean.AdMaterialType;
import clean.AdRequestParams;
import clean.AdStyle;
import clean.AppActivityTracker;
import clean.BaseNativeAd;
import clean.NativeAdContainer2;
import clean.NativeAdLoader;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.pangolin.init.TTAdManagerHolder;

/**
 * Mediation entry point for this ad type; each loadAd delegates the whole request to a fresh
 * PangolinDrawNativeExpressLoader.
 */
public class PangolinNativeDrawExpressAd extends BaseCustomNetWork<AdRequestParams, AdLoadCallback> {
    private static final String TAG = "Hulk.PangolinNativeDrawExpressAd";
    private static final boolean DEBUG = false;
    /**
     * Holds only the most recent loader, so destroy reaches the last request and not earlier ones.
     */
    private PangolinDrawNativeExpressLoader pangoLinDrawNativeExpressLoader;

    @Override
    public void init(Context context) {
        super.init(context);
        // The static flag keeps the shared SDK from being set up again when several adapters call
        // init.
        if (!TTAdManagerHolder.isPangolinInit) {
            TTAdManagerHolder.init(context);
        }
    }

    @Override
    public void destroy() {
        if (pangoLinDrawNativeExpressLoader != null) {
            pangoLinDrawNativeExpressLoader.destroy();
        }
    }

    @Override
    public boolean isSupport() {
        // Probes the classpath by reflection; any Throwable, such as ClassNotFoundException or a
        // linkage error, falls through to false.
        try {
            Class<?> aClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            if (aClass != null) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, final AdRequestParams requestParams, AdLoadCallback baseNetWorkCallback) {
        // Replaces the previous loader reference before loading, which is why destroy only sees
        // this one.
        pangoLinDrawNativeExpressLoader = new PangolinDrawNativeExpressLoader(context, requestParams, baseNetWorkCallback);
        pangoLinDrawNativeExpressLoader.load();
    }

    @Override
    public String getSourceParseTag() {
        return "plnde";
    }

    @Override
    public String getSourceTag() {
        return "pl";
    }

    /**
     * Runs one request: onHulkAdLoad checks preconditions, loadDrawExpressAd fetches and renders,
     * and the render callbacks call succeed or fail.
     */
    static class PangolinDrawNativeExpressLoader extends NativeAdLoader<TTNativeExpressAd> {
        private TTAdNative mTTAdNative;
        private Context mContext;
        private AdRequestParams mLoadAdBase;
        private PangolinDrawExStaticNativeAd mPangolinDrawExStaticNativeAd;

        public PangolinDrawNativeExpressLoader(Context context, AdRequestParams requestParams, AdLoadCallback callback) {
            super(context, requestParams, callback);
            mContext = context;
            mLoadAdBase = requestParams;
        }

        @Override
        public void onHulkAdLoad() {
            final WeakReference<Activity> activityRef = AppActivityTracker.getInstance().getActivityRef();
            // createAdNative needs a live Activity; when none is tracked the load fails with
            // ACTIVITY_EMPTY.
            if (activityRef == null || (activityRef != null && activityRef.get() == null)) {
                AdError adError = new AdError(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.message);
                fail(adError, adError.message);
                return;
            }
            // The native loader is built from the tracked Activity before the placement id is
            // checked, so an empty id still creates it but sends no request.
            mTTAdNative = TTAdManagerHolder.get().createAdNative(activityRef.get());
            if (TextUtils.isEmpty(placementId)) {
                AdError adError = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(adError, adError.message);
                return;
            }
            loadDrawExpressAd(placementId);
        }

        @Override
        public BaseNativeAd<TTNativeExpressAd> onHulkAdSucceed(TTNativeExpressAd ad) {
            // Stored in a field so the interaction callbacks and onHulkAdDestroy can reach the
            // wrapper that was handed out.
            mPangolinDrawExStaticNativeAd = new PangolinDrawExStaticNativeAd(mContext, this, ad);
            return mPangolinDrawExStaticNativeAd;
        }

        @Override
        public void onHulkAdDestroy() {
            if (mPangolinDrawExStaticNativeAd != null) {
                mPangolinDrawExStaticNativeAd.onDestroy();
            }
        }

        @Override
        public boolean onHulkAdError(AdError error) {
            return false;
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_NATIVE;
        }

        private void loadDrawExpressAd(String string) {
            // Without a size there is nothing to pass to setExpressViewAcceptedSize, so the load
            // fails with ADSIZE_EMPTY before any network call.
            if (mAdSize == null) {
                AdError adError = new AdError(AdErrorCode.ADSIZE_EMPTY.code, AdErrorCode.ADSIZE_EMPTY.message);
                fail(adError, adError.message);
                return;
            }
            int codeWidth = 0;
            int codeHeight = 0;
            // Full-screen requests take the device display size, converted from pixels by px2dip,
            // instead of the computed express size.
            if (mLoadAdBase.fullScreen) {
                codeWidth = TTAdManagerHolder.px2dip(mContext, mContext.getResources().getDisplayMetrics().widthPixels);
                codeHeight = TTAdManagerHolder.px2dip(mContext, mContext.getResources().getDisplayMetrics().heightPixels);
            } else {
                // computeExpressAdWidth returns nothing here; it writes the static
                // expressAdWidthDp and expressAdHeightDp read on the next two lines, so this call
                // must come first and the values are shared with any other user of
                // TTAdManagerHolder.
                TTAdManagerHolder.computeExpressAdWidth(mContext, mAdMargin, mAdWidth, mAdHeight);
                codeWidth = TTAdManagerHolder.expressAdWidthDp;
                codeHeight = TTAdManagerHolder.expressAdHeightDp;
            }
            // Requests exactly one ad, which matches the code below that uses only the first list
            // entry; the image size is fixed at 640 by 320 whatever the view size.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(string)
                    .setAdCount(1)
                    .setSupportDeepLink(isSupportDeepLink)
                    .setExpressViewAcceptedSize(codeWidth, codeHeight)
                    .setImageAcceptedSize(640, 320)
                    .build();

            mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // SDK errors go through getErrorCode for the mediation code, and the message
                    // keeps the raw values, e.g. code 20001 with "no ad" becomes "pl:20001:no ad".
                    fail(TTAdManagerHolder.getErrorCode(code, msg), "pl:" + code + ":" + msg);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list is treated as no fill rather than an SDK error.
                    if (ads == null || ads.size() == 0) {
                        AdError adError = new AdError(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message);
                        fail(adError, adError.message);
                        return;
                    }
                    final TTNativeExpressAd ttNativeExpressAd = ads.get(0);
                    // Only the first entry is used; a null there is also no fill.
                    if (null == ttNativeExpressAd) {
                        AdError adError = new AdError(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message);
                        fail(adError, adError.message);
                        return;
                    }
                    ttNativeExpressAd.setCanInterruptVideoPlay(true);
                    ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            //Click reminder
                            if (mPangolinDrawExStaticNativeAd != null) {
                                mPangolinDrawExStaticNativeAd.notifyAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            //Exposure reminder
                            if (mPangolinDrawExStaticNativeAd != null) {
                                mPangolinDrawExStaticNativeAd.notifyAdImpressed();
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            // A render failure fails the whole load even though the ad itself
                            // arrived.
                            fail(TTAdManagerHolder.getErrorCode(code, msg), "pl:" + code + ":" + msg);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // succeed runs before the view is stored, so setBannerView targets
                            // whatever wrapper the field holds afterwards; if it is still null the
                            // view is lost and onPrepare returns without attaching anything.
                            succeed(ttNativeExpressAd);
                            if (mPangolinDrawExStaticNativeAd != null) {
                                mPangolinDrawExStaticNativeAd.setBannerView(view);
                            }
                        }
                    });
                    //Express ads are delivered through the render callbacks above
                    ttNativeExpressAd.render();
                }
            });
        }


        /**
         * Native-ad wrapper around one express ad; it owns the rendered view and forwards
         * lifecycle and download events to BaseNativeAd.
         */
        static class PangolinDrawExStaticNativeAd extends BaseNativeAd<TTNativeExpressAd> {

            private TTNativeExpressAd mTTNativeExpressAd;
            //Rendered express view, set once rendering succeeds
            private View mBannerView;
            /**
             * Idle, active and paused progress is ignored; failures are forwarded on every call,
             * while finished and installed are guarded by flags so each is reported at most once
             * per wrapper.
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
                    PangolinDrawExStaticNativeAd.super.onDownloadFailed(appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    if (isDownloadFinish) return;
                    isDownloadFinish = true;
                    PangolinDrawExStaticNativeAd.super.onDownloadFinished(appName);
                    if (mBaseAdParameter != null) {
                        // Records the finish time on the shared ad parameters before reporting
                        // DONE to the download trackers.
                        mBaseAdParameter.downloadFinishedTime = SystemClock.elapsedRealtime();
                        AdEventReporter.report(new AdEventBuilder().build(mBaseAdParameter, mBaseAdParameter.getDownloadTrackers(), AdEventStatus.DONE));
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    if (isInstall) return;
                    isInstall = true;
                    PangolinDrawExStaticNativeAd.super.onInstalled(appName);
                    if (mBaseAdParameter != null) {
                        // Same pattern for install: timestamp first, then the INSTALLED event to
                        // the install trackers.
                        mBaseAdParameter.installedTime = SystemClock.elapsedRealtime();
                        AdEventReporter.report(new AdEventBuilder().build(mBaseAdParameter, mBaseAdParameter.getInstallTrackers(), AdEventStatus.INSTALLED));
                    }
                }

            };

            public PangolinDrawExStaticNativeAd(Context context, NativeAdLoader<TTNativeExpressAd> baseNativeAdLoader, TTNativeExpressAd nativeAdpt) {
                super(context, baseNativeAdLoader, nativeAdpt);
                this.mTTNativeExpressAd = nativeAdpt;
            }

            @Override
            public void setContentNative(TTNativeExpressAd expressAd) {
                // Marks the parameters as an express, image, non-banner native ad; a null ad
                // leaves them unbuilt.
                if (expressAd != null) {
                    new Builder(this, mBaseAdParameter)
                            .setExpressAd(true)
                            .setMaterialType(AdMaterialType.AD_TYPE_IMAGE)
                            .setBanner(false)
                            .setPangolinAd(true)
                            .setNative(true)
                            .build();
                }
            }

            @Override
            protected void onPrepare(NativeAdContainer2 view, List<View> clickViewList) {
                // The show notification fires before any check, so it is sent even when the view
                // is not attached below.
                this.notifyCallShowAd();
                // Nothing is attached without an ad or container, or before rendering has supplied
                // mBannerView.
                if (mTTNativeExpressAd == null || (view.container == null)) {
                    return;
                }
                if (mBannerView == null) {
                    return;
                }
                // A view that already has a parent is left where it is, since adding it to a
                // second parent makes Android throw IllegalStateException.
                if (mBannerView != null && mBannerView.getParent() != null) {
                    Log.d(TAG, "mBannerView getParent = " + mBannerView.getParent().toString());
                    return;
                }

                if (mBaseAdParameter != null && mBaseAdParameter.slideIntervalTime > 0) {
                    // The setting is multiplied by 1000 before it is passed on, so a value of 5
                    // becomes 5000; zero or negative leaves the SDK default.
                    mTTNativeExpressAd.setSlideIntervalTime(mBaseAdParameter.slideIntervalTime * 1000);
                }

                // The container's first child is hidden rather than removed, and only the child at
                // index 1 is removed, so any further children stay.
                if (view.container.getChildAt(0) != null) {
                    view.container.getChildAt(0).setVisibility(View.GONE);
                }
                if (view.container.getChildAt(1) != null) {
                    view.container.removeViewAt(1);
                }
                view.container.removeView(mBannerView);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                // The express view is centred at its own rendered size instead of being stretched
                // to the container.
                view.container.addView(mBannerView, layoutParams);
                // The download listener is attached only to download-type ads, so the download and
                // install reports above never fire for other interaction types.
                if (mTTNativeExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    mTTNativeExpressAd.setDownloadListener(mDownloadListener);
                }
            }

            @Override
            protected void onDestroy() {
                if (mTTNativeExpressAd != null) {
                    // Releases the SDK ad; mBannerView is not removed from its container here.
                    mTTNativeExpressAd.destroy();
                }
            }

            private void setBannerView(View expressView) {
                mBannerView = expressView;
            }

            @Override
            public void showDislikeDialog() {

            }

            @Override
            public long getExpiredTime() {
                // Marks the loaded ad as stale one hour (3,600,000 ms) after the point
                // BaseNativeAd measures from.
                return DateUtils.HOUR_IN_MILLIS;
            }
        }
    }
}
