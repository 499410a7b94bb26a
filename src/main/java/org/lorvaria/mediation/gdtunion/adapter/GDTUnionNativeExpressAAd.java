/*
 * Adapts the com.qq.e native express ad SDK to the mediation layer's native ad contract. loadAd
 * builds a GDTUnionNativeAdLoaer, whose onHulkAdLoad checks the placement id, creates a
 * NativeExpressAD with a size and video options, and requests mAdCount ads. The SDK answers
 * through nativeExpressADListener: a load whose first view is present goes to succeed, and errors
 * or a null first view go to fail. The base loader's succeed and fail carry the result out, and
 * onHulkAdSucceed supplies a GDTUnionStaticNativeAd wrapper for the loaded list. Later exposure,
 * click, close and render-failure events go to that wrapper, which attaches the first view to the
 * host container on the main thread and renders it.
 */
package org.lorvaria.mediation.gdtunion.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import clean.AdLoadCallback;
import clean.AdMaterialType;
import clean.AdRequestParams;
import clean.AdStyle;
import clean.BaseNativeAd;
import clean.NativeAdContainer2;
import clean.NativeAdLoader;
import clean.AdErrorCode;
import clean.ResolveAdData;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.gdtunion.uitls.GDTHelper;

/**
 * Entry point the mediation core calls: init sets up the SDK helper, isSupport probes for the SDK
 * class, and each loadAd starts a fresh loader.
 */
public class GDTUnionNativeExpressAAd extends BaseCustomNetWork<AdRequestParams, AdLoadCallback> {

    private static final boolean DEBUG = false;
    private static final String TAG = "Hulk.GDTUnionNativeExpressAAd";
    /**
     * Holds only the loader from the latest loadAd, and destroy acts on that one; it is null until
     * the first load.
     */
    private GDTUnionNativeAdLoaer mGDTUnionNativeAdLoaer;

    @Override
    public void init(Context context) {
        super.init(context);
        GDTHelper.init(context);
    }

    @Override
    public void destroy() {
        // destroy can run before any loadAd, while the loader is still null.
        if (mGDTUnionNativeAdLoaer != null) {
            mGDTUnionNativeAdLoaer.destroy();
        }
    }

    @Override
    public boolean isSupport() {
        // Reflection probe: Class.forName throws when the SDK is not packaged, and any Throwable,
        // including linkage errors, is swallowed so the answer is false rather than a crash.
        try {
            Class<?> mClass = Class.forName("com.qq.e.ads.nativ.NativeExpressAD");
            if (mClass != null) {
                return true;
            }
            return false;
        } catch (Throwable e) {

        }
        return false;
    }

    @Override
    public void loadAd(Context context, AdRequestParams requestParams, AdLoadCallback callback) {
        // The new loader replaces the field before load() starts it.
        mGDTUnionNativeAdLoaer = new GDTUnionNativeAdLoaer(context, requestParams, callback);
        mGDTUnionNativeAdLoaer.load();
    }

    @Override
    public String getSourceParseTag() {
        // "txne" marks this express native variant for parsing, while the network tag "tx" is
        // shared with the reward adapter.
        return "txne";
    }

    @Override
    public String getSourceTag() {
        return "tx";
    }

    /**
     * Per-request loader typed on the SDK's list of express views. The base NativeAdLoader
     * supplies placementId, mAdHeight, mAdCount and mLoadAdBase, and its succeed and fail are the
     * exits.
     */
    static class GDTUnionNativeAdLoaer extends NativeAdLoader<List<NativeExpressADView>> {

        /**
         * Set only on success; every listener callback checks it for null, so events that arrive
         * before success are ignored.
         */
        private GDTUnionStaticNativeAd mGDTUnionStaticNativeAd;
        private Context mContext;
        private NativeExpressAD mNativeExpressAD;
        private NativeExpressADView nativeExpressADView;

        public GDTUnionNativeAdLoaer(Context context, AdRequestParams requestParams, AdLoadCallback callback) {
            super(context, requestParams, callback);
            this.mContext = context;
        }

        @Override
        public void onHulkAdLoad() {
            // A null or empty placement id fails at once with PLACEMENTID_EMPTY, and the SDK is
            // never touched.
            if (TextUtils.isEmpty(placementId)) {
                clean.AdError errorInfo = new clean.AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(errorInfo, errorInfo.message);
            } else {
                loadNativeAd(placementId);
            }
        }

        @Override
        public boolean onHulkAdError(clean.AdError errorInfo) {
            return false;
        }

        @Override
        public BaseNativeAd<List<NativeExpressADView>> onHulkAdSucceed(List<NativeExpressADView> nativeExpressADViews) {
            // The wrapper is kept so that later listener callbacks (exposure, click, close, render
            // failure) can reach it.
            mGDTUnionStaticNativeAd = new GDTUnionStaticNativeAd(mContext, this, nativeExpressADViews);
            return mGDTUnionStaticNativeAd;
        }

        @Override
        public void onHulkAdDestroy() {
            // Tears down the wrapper first, which destroys the first express view it holds, and
            // then drops the SDK loader reference.
            if (mGDTUnionStaticNativeAd != null) {
                mGDTUnionStaticNativeAd.onDestroy();
            }
            mNativeExpressAD = null;
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
                nativeExpressADView = null;
            }
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_NATIVE;
        }

        private void loadNativeAd(String placementId) {
            // GDTHelper.checkInit runs before any SDK object is created for this request.
            GDTHelper.checkInit(mContext);
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
            // -2 lets the SDK pick the size when no height is configured
            int heightDp = -2;
            // A configured height such as mAdHeight = 250 gives ADSize(-2, 250). Zero or a
            // negative value keeps -2 on both sides.
            if (mAdHeight > 0) {
                heightDp = mAdHeight;
            }

            ADSize adSize = new ADSize(-2, heightDp);
            mNativeExpressAD = new NativeExpressAD(mContext, adSize, placementId, nativeExpressADListener);

            // Auto-play policy and muting, with muting taken from the request's muted flag, are
            // set before loadAD is called for this request.
            mNativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(1)
                    .setAutoPlayMuted(mLoadAdBase.muted)
                    .build());

            mNativeExpressAD.setVideoPlayPolicy(1);

            // Requests mAdCount ads. Results arrive asynchronously on nativeExpressADListener.
            mNativeExpressAD.loadAD(mAdCount);
        }

        /**
         * Built as a field initializer, so it already exists when loadNativeAd passes it to the
         * NativeExpressAD constructor.
         */
        NativeExpressAD.NativeExpressADListener nativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError adError) {
                // Maps the SDK error to a mediation error code and passes a message of the form
                // "tx:<code>:<message>", built from the SDK's own code and text.
                clean.AdError errorCode = GDTHelper.getErrorCode(adError);
                fail(errorCode, "tx:" + adError.getErrorCode() + ":"+ adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }

                // Only the first view is checked. A null first entry is reported as
                // NETWORK_NO_FILL; otherwise the whole list goes to succeed.
                if (nativeExpressADViews.get(0) == null) {
                    clean.AdError errorInfo = new clean.AdError(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message);
                    fail(errorInfo, errorInfo.message);
                } else {
                    succeed(nativeExpressADViews);
                }

            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                // A render failure is reported through the impression notification with code -100
                // and a reason string, but only once a wrapper exists.
                if (mGDTUnionStaticNativeAd != null) {
                    mGDTUnionStaticNativeAd.notifyAdImpressed(-100, "gdt_express_render_failed");
                }
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                // The exposed view and the wrapper's ad parameter are stored before the impression
                // is notified, so getResolveAdData can parse that view afterwards.
                if (mGDTUnionStaticNativeAd != null) {
                    mGDTUnionStaticNativeAd.setNativeExpressADView(view, mGDTUnionStaticNativeAd.mBaseAdParameter);
                    mGDTUnionStaticNativeAd.notifyAdImpressed();
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                if (mGDTUnionStaticNativeAd != null) {
                    mGDTUnionStaticNativeAd.notifyAdClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                if (mGDTUnionStaticNativeAd != null) {
                    mGDTUnionStaticNativeAd.notifyAdDismissed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }


        };

        /**
         * Wraps the loaded list of express views. Only the first entry is attached, rendered or
         * destroyed, and setContentNative reads its metadata from that same entry.
         */
        static class GDTUnionStaticNativeAd extends BaseNativeAd<List<NativeExpressADView>> {
            /**
             * Bound to the main looper so that onPrepare's view work runs on the UI thread,
             * whichever thread calls it.
             */
            private Handler mHandler = new Handler(Looper.getMainLooper());

            /**
             * The first list entry goes into mNativeExpressADView, which is attached and
             * destroyed. nativeExpressADView is the view reported by exposure and is used only for
             * parsing.
             */
            private List<NativeExpressADView> mNativeUnifiedADDataList;
            private NativeExpressADView mNativeExpressADView;
            private NativeExpressADView nativeExpressADView;
            private Context mContext;
            private BaseAdParameter baseAdParameter;

            public GDTUnionStaticNativeAd(Context context, NativeAdLoader<List<NativeExpressADView>> nativeAdLoader,
                                          List<NativeExpressADView> nativeExpressADViewList) {
                super(context, nativeAdLoader, nativeExpressADViewList);
                this.mNativeUnifiedADDataList = nativeExpressADViewList;
                this.mContext = context;
            }

            @Override
            public ResolveAdData getResolveAdData() {
                // Parsed once and cached; the result reflects whatever view and parameter
                // setNativeExpressADView had stored before the first call.
                if (mResolveAdData == null) {
                    mResolveAdData = GDTHelper.parseGDTNativeExpressInfo(nativeExpressADView, baseAdParameter);
                }
                return mResolveAdData;
            }

            @Override
            public void setRemoveExpressAdParentView() {
                super.setRemoveExpressAdParentView();
                if (mNativeUnifiedADDataList != null && mNativeUnifiedADDataList.size() > 0) {
                    mNativeExpressADView = mNativeUnifiedADDataList.get(0);
                    if (mNativeExpressADView != null) {
                        if (mNativeExpressADView != null && mNativeExpressADView.getParent() != null) {
                            ((ViewGroup) mNativeExpressADView.getParent()).removeView(mNativeExpressADView);
                        }
                    }
                }
            }

            @Override
            protected void onPrepare(NativeAdContainer2 holder, List<View> creativeViewList) {

                // Posted to the main thread, so the container changes and the render happen after
                // onPrepare has returned.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // notifyCallShowAd fires before the checks below, so it is reported even
                        // when the view ends up not attached.
                        notifyCallShowAd();

                        if (mNativeUnifiedADDataList != null && mNativeUnifiedADDataList.size() > 0) {
                            mNativeExpressADView = mNativeUnifiedADDataList.get(0);
                            if (mNativeExpressADView != null) {
                                // With no container there is nowhere to show the ad, and the task
                                // ends silently.
                                if (holder.container == null) {
                                    return;
                                }

                                // A view that already has a parent is only logged and left alone,
                                // because ViewGroup.addView rejects a child that still has a
                                // parent.
                                if (mNativeExpressADView.getParent() != null) {
                                    Log.d(TAG, "mNativeExpressADView getParent = " + mNativeExpressADView.getParent().toString());
                                    return;
                                }

                                // Clears space for the ad: with children A at index 0 and B at
                                // index 1, A becomes GONE and B is removed before the ad is added.
                                if (holder.container.getChildAt(0) != null) {
                                    holder.container.getChildAt(0).setVisibility(View.GONE);
                                }

                                if (holder.container.getChildAt(1) != null) {
                                    holder.container.removeViewAt(1);
                                }

                                if (holder.container.getVisibility() != View.VISIBLE) {
                                    holder.container.setVisibility(View.VISIBLE);
                                }

                                // The view is added centred at wrap-content size and then
                                // rendered. Any exception from these steps is swallowed so it does
                                // not escape the posted task.
                                try {
                                    holder.container.removeView(mNativeExpressADView);
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    params.gravity = Gravity.CENTER;
                                    holder.container.addView(mNativeExpressADView, params);
                                    mNativeExpressADView.render();
                                } catch (Exception e) {
                                }
                            }

                        }

                    }
                });
            }

            @Override
            protected void onDestroy() {
                // Destroys only the first view, and only once onPrepare or
                // setRemoveExpressAdParentView has picked it. Dropping the list makes a later
                // onPrepare find nothing to show.
                if (mNativeExpressADView != null) {
                    mNativeExpressADView.destroy();
                    mNativeExpressADView = null;
                }
                mNativeUnifiedADDataList = null;
            }

            @Override
            public void setContentNative(List<NativeExpressADView> nativeExpressADViews) {
                // Reads metadata from the first view's bound data: pattern type 2 counts as video
                // and anything else as image, plus eCPM, title and description. Without bound data
                // the defaults stay: image, 0 and empty strings.
                if (nativeExpressADViews != null && nativeExpressADViews.size() > 0) {
                    NativeExpressADView nativeExpressADView = nativeExpressADViews.get(0);
                    boolean isAppAd = false;
                    String title = "";
                    String subTitle = "";
                    AdMaterialType materialType = AdMaterialType.AD_TYPE_IMAGE;
                    int ecpm = 0;
                    if (nativeExpressADView != null && nativeExpressADView.getBoundData() != null) {
                        materialType = nativeExpressADView.getBoundData().getAdPatternType() == 2 ? AdMaterialType.AD_TYPE_VIDEO : AdMaterialType.AD_TYPE_IMAGE;
                        ecpm = nativeExpressADView.getBoundData().getECPM();
                        title = nativeExpressADView.getBoundData().getTitle();
                        subTitle = nativeExpressADView.getBoundData().getDesc();
                    }
                    // The builder marks the ad as express and native and, since isAppAd is fixed
                    // at false, never as an install offer.
                    new BaseNativeAd.Builder(this, mBaseAdParameter)
                            .setInstallOffer(isAppAd)
                            .setExpressAd(true)
                            .setNative(true)
                            .setEcpm(ecpm)
                            .setTitle(title)
                            .setText(subTitle)
                            .setMaterialType(materialType)
                            .build();
                }
            }

            @Override
            public void showDislikeDialog() {

            }

            /**
             * Called from the listener's onADExposure; it stores the view and parameter that
             * getResolveAdData later parses.
             */
            public void setNativeExpressADView(NativeExpressADView view, BaseAdParameter baseAdParameter) {
                this.nativeExpressADView = view;
                this.baseAdParameter = baseAdParameter;
            }

        }

    }
}
