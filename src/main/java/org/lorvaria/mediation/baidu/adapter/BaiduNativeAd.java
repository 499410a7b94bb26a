/*
 * Connects Baidu's feed (native) SDK to the mediation framework. loadAd creates a
 * BaiduNativeLoader whose load hook checks the app key, initialization and placement id. It then
 * requests feed ads sized from the foreground Activity's screen density and passes the returned
 * NativeResponse list to succeedList. onHulkAdSucceed wraps each response in a
 * BaiduStaticNativeAd. That ad fills a caller-supplied NativeAdContainer2 in onPrepare with icon,
 * logo, video or image media and texts. It then registers the container with the SDK for click and
 * exposure callbacks and wires extra click views chosen by setCTAViews from ConfigManager rules.
 * setContentNative copies response fields into the base ad through its Builder, and onDestroy
 * clears the images loaded into the views it kept.
 */
package org.lorvaria.mediation.baidu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import clean.AdMaterialType;
import clean.AdStyle;
import clean.ConfigManager;
import clean.AdError;
import clean.AdErrorCode;
import clean.AdLoadCallback;
import clean.AdRequestParams;
import clean.AppActivityTracker;
import clean.BaseNativeAd;
import clean.CtaViewType;
import clean.ImageLoader;
import clean.NativeAdContainer2;
import clean.NativeAdLoader;
import clean.ResolveAdData;

import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AppActivity;
import com.baidu.mobads.component.XNativeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

public class BaiduNativeAd extends BaseCustomNetWork<AdRequestParams, AdLoadCallback> {
    private static final String TAG = "Hulk.BaiduNativeAd";
    /**
     * All logging in this file is gated on this flag, which starts false.
     */
    private static boolean DEBUG = false;

    /**
     * Holds the loader for the latest loadAd call; each call replaces it.
     */
    private BaiduNativeLoader mBaiduNativeLoader;

    @Override
    public void init(Context context) {
        super.init(context);
        BaiduInitHelper.init(context);
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isSupport() {
        boolean support = false;
        if (DEBUG) {
            Log.d(TAG, "NativeAd support ");
        }
        try {
            // Support depends only on whether the SDK's BaiduNative class can be loaded; any
            // Throwable leaves support false.
            Class<?> aClass = Class.forName("com.baidu.mobad.feeds.BaiduNative");
            if (DEBUG) {
                Log.d(TAG, "NativeAd support " + aClass);
            }
            if (aClass != null) {
                support = true;
            }
        } catch (Throwable e) {
            if (DEBUG) {
                Log.e(TAG, "NativeAd not support", e);
            }
        }

        return support;
    }

    @Override
    public void loadAd(Context context, AdRequestParams adParameter, AdLoadCallback loadCallback) {
        // Each request gets a fresh loader bound to its own parameters and callback.
        mBaiduNativeLoader = new BaiduNativeLoader(context, adParameter, loadCallback);
        mBaiduNativeLoader.load();
    }

    @Override
    public String getSourceParseTag() {
        // "bdn" tells the native adapter apart from the interstitial adapter's "bd1"; both share
        // the source tag "bd".
        return "bdn";
    }

    @Override
    public String getSourceTag() {
        return "bd";
    }

    static class BaiduNativeLoader extends NativeAdLoader<NativeResponse> {
        private Context mContext;

        public BaiduNativeLoader(Context context, AdRequestParams adRequestParams, AdLoadCallback baseAdLoadCallback) {
            super(context, adRequestParams, baseAdLoadCallback);
            mContext = context;
        }

        @Override
        public void onHulkAdLoad() {
            // The same order as the interstitial adapter applies: a missing app key fails with
            // AD_SDK_NOT_INIT before any initialization is attempted.
            if (TextUtils.isEmpty(BaiduInitHelper.getAppKey(mContext))) {
                if (DEBUG) {
                    Log.d(TAG, "onHulkAdLoad: AppKey is empty");
                }

                AdError adError = new AdError(AdErrorCode.AD_SDK_NOT_INIT.code, AdErrorCode.AD_SDK_NOT_INIT.message);
                fail(adError, adError.message);
                return;
            }

            if (!BaiduInitHelper.isInit) {
                BaiduInitHelper.init(mContext);
            }

            // placementId is inherited from NativeAdLoader; an empty id fails here before any
            // Activity lookup.
            if (TextUtils.isEmpty(placementId)) {
                AdError adError = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(adError, adError.message);
                return;
            }

            loadNativeAd(placementId);
        }

        @Override
        public BaseNativeAd<NativeResponse> onHulkAdSucceed(NativeResponse nativeResponse) {
            // Each successful response becomes its own ad object, tied back to this loader and the
            // loader's context.
            return new BaiduStaticNativeAd(mContext, this, nativeResponse);
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_NATIVE;
        }

        @Override
        public boolean onHulkAdError(AdError error) {
            return false;
        }

        @Override
        public void onHulkAdDestroy() {

        }

        private void loadNativeAd(String placementId) {
            // The empty check is repeated so that this method also fails with PLACEMENTID_EMPTY
            // when it is called on its own.
            if (TextUtils.isEmpty(placementId)) {
                AdError adError = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(adError, adError.message);
                return;
            }

            // The Activity is needed both to read display metrics and to construct the
            // BaiduNativeManager.
            WeakReference<Activity> weakReference = AppActivityTracker.getInstance().getActivityRef();
            if (weakReference != null && weakReference.get() != null) {
                DisplayMetrics dm = new DisplayMetrics();
                weakReference.get().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int dp640 = 640;
                int dp360 = 360;

                // The request size is 640x360 dp converted to pixels and truncated by the int
                // cast, e.g. density 3.0 gives 1920x1080 and density 1.33125 gives 852x479 (479.25
                // truncated).
                int reqw = (int) (dp640 * dm.density);
                int reqh = (int) (dp360 * dm.density);
                // The request parameters carry the computed pixel width and height.
                RequestParameters requestParameter = new RequestParameters.Builder()
                        .setWidth(reqw)
                        .setHeight(reqh)
                        .downloadAppConfirmPolicy(1)
                        .build();

                // The manager is bound to the current Activity and to this placement id for this
                // single request.
                final BaiduNativeManager baiduNativeManager = new BaiduNativeManager(weakReference.get(), placementId);
                baiduNativeManager.loadFeedAd(requestParameter, new BaiduNativeManager.NativeLoadListener() {
                    @Override
                    public void onNativeLoad(List<NativeResponse> nativeResponses) {
                        // The material type is taken from the first response only, so the whole
                        // batch is marked as video or image by that one item.
                        if (nativeResponses != null && nativeResponses.size() > 0) {
                            AdMaterialType adMaterialType = nativeResponses.get(0).getAdMaterialType().equals(NativeResponse.MaterialType.VIDEO.getValue())
                                    ? AdMaterialType.AD_TYPE_VIDEO : AdMaterialType.AD_TYPE_IMAGE;
                            // This is the only place in the adapter that sets a materialType;
                            // setContentNative falls back to image when its parameters carry none.
                            if (mLoadAdBase != null) {
                                mLoadAdBase.materialType = adMaterialType;
                            }

                            succeedList(nativeResponses);
                        } else {
                            // A null or empty response list counts as no fill and reports
                            // NETWORK_NO_FILL.
                            AdError adError = new AdError(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message);
                            fail(adError, adError.message);
                        }
                    }

                    @Override
                    public void onLoadFail(String message, String errorCode) {
                        if (DEBUG) {
                            Log.d(TAG, "onLoadFail: ");
                        }
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode reason) {
                        if (DEBUG) {
                            Log.d(TAG, "onNativeFail reason:" + reason.name());
                        }

                        AdError adError;
                        // The SDK's failure reasons map onto the framework codes of the same name;
                        // any other reason becomes UNSPECIFIED.
                        switch (reason) {
                            case CONFIG_ERROR:
                                adError = new AdError(AdErrorCode.CONFIG_ERROR.code, AdErrorCode.CONFIG_ERROR.message);
                                break;
                            case LOAD_AD_FAILED:
                                adError = new AdError(AdErrorCode.LOAD_AD_FAILED.code, AdErrorCode.LOAD_AD_FAILED.message);
                                break;
                            case INTERNAL_ERROR:
                                adError = new AdError(AdErrorCode.INTERNAL_ERROR.code, AdErrorCode.INTERNAL_ERROR.message);
                                break;
                            default:
                                adError = new AdError(AdErrorCode.UNSPECIFIED.code, AdErrorCode.UNSPECIFIED.message);
                                break;
                        }

                        // The reported message gets a "bd:" prefix, e.g. CONFIG_ERROR reports
                        // "bd:" followed by AdErrorCode.CONFIG_ERROR.message.
                        fail(adError, "bd:" + adError.message);
                    }

                    @Override
                    public void onLpClosed() {

                    }

                    @Override
                    public void onVideoDownloadSuccess() {

                    }

                    @Override
                    public void onVideoDownloadFailed() {

                    }
                });
            } else {
                // Without a tracked Activity no request is sent, and the load fails with
                // ACTIVITY_EMPTY.
                AdError adError = new AdError(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.message);
                fail(adError, adError.message);
            }
        }

    }

    /**
     * Wraps one NativeResponse and binds it into the caller's view container when onPrepare runs.
     */
    static class BaiduStaticNativeAd extends BaseNativeAd<NativeResponse> {
        private NativeResponse mNativeResponse;
        /**
         * The logo, banner and icon views are kept only so that onDestroy can clear the images
         * loaded into them.
         */
        private ImageView mLogoView;
        private ImageView mBannerView;//当前广告的视频或者banner.
        private ImageView mAdIconView;
        private Context mContext;

        public BaiduStaticNativeAd(Context context, NativeAdLoader<NativeResponse> baseAdLoader, NativeResponse nativeResponse) {
            super(context, baseAdLoader, nativeResponse);
            this.mNativeResponse = nativeResponse;
            this.mContext = context;
        }


        @Override
        public ResolveAdData getResolveAdData() {
            // Built on first call and cached for the lifetime of this ad object.
            if (this.mResolveAdData == null) {
                this.mResolveAdData = BaiduInitHelper.getBaiduStaticNativeAdvertiserInfo(this.mNativeResponse, this.mBaseAdParameter);
            }
            return this.mResolveAdData;
        }

        @Override
        public void showDislikeDialog() {

        }

        @Override
        protected void onPrepare(NativeAdContainer2 nativeAdContainer, List<View> clickViewList) {
            if (DEBUG) {
                Log.d(TAG, "onPrepare thread :" + Thread.currentThread().getName());
            }
            // The show call is reported before the null checks below, so it is sent even when
            // nothing ends up being bound.
            notifyCallShowAd();

            if (nativeAdContainer != null && mNativeResponse != null) {
                View adRootView = nativeAdContainer.container;

                // Without a root container nothing is bound, and no click or exposure listener is
                // registered.
                if (adRootView == null) {
                    return;
                }
                AppActivity.a(nativeAdContainer.landingPageOption);
                // The icon loads only when the view exists, the Builder-set icon URL is non-empty
                // and the response still has an icon URL.
                if (nativeAdContainer.iconView != null && !TextUtils.isEmpty(getIconImageUrl()) && mNativeResponse.getIconUrl() != null) {
                    mAdIconView = nativeAdContainer.iconView;
                    ImageLoader.load(mContext, getIconImageUrl(), nativeAdContainer.iconView);
                }

                // A new right-aligned, wrap-content logo view is created on each call and appended
                // to adContainer.
                if (nativeAdContainer.adContainer != null && mNativeResponse.getBaiduLogoUrl() != null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.RIGHT;
                    mLogoView = new ImageView(mContext);
                    mLogoView.setLayoutParams(params);
                    mLogoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    ImageLoader.load(mContext, mNativeResponse.getBaiduLogoUrl(), mLogoView);
                    nativeAdContainer.adContainer.addView(mLogoView);
                }

                if (nativeAdContainer.mediaContainer != null) {
                    // Clearing the media container first means a rebind replaces old media instead
                    // of stacking it.
                    nativeAdContainer.mediaContainer.removeAllViews();
                    if (DEBUG) {
                        Log.e(TAG, "当前广告的类型时=" + mNativeResponse.getAdMaterialType());
                    }
                    // Video responses get an XNativeView that plays the response; other responses
                    // get an ImageView only when an image URL exists, and otherwise the media
                    // container stays empty.
                    if (mNativeResponse.getAdMaterialType().equals(NativeResponse.MaterialType.VIDEO.getValue())) {//原生类型配置成了视频
                        XNativeView xNative = new XNativeView(mContext);
                        // Width always fills the parent. Height fills only when the container asks
                        // for matchParentHeight, and otherwise wraps content.
                        int height = nativeAdContainer.matchParentHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;

                        xNative.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                        xNative.setTag("9004");
                        nativeAdContainer.mediaContainer.addView(xNative);
                        // The response is attached to the view before render is called.
                        xNative.setNativeItem(mNativeResponse);
                        xNative.setNativeViewClickListener(new XNativeView.INativeViewClickListener() {
                            @Override
                            public void onNativeViewClick(XNativeView nativeView) {
                                if (DEBUG) {
                                    Log.e(TAG, "当前播放的视频组件是=" + nativeView);
                                }
                            }
                        });
                        xNative.render();//播放视频
                    } else if (!TextUtils.isEmpty(mNativeResponse.getImageUrl())) {
                        mBannerView = new ImageView(nativeAdContainer.mediaContainer.getContext());
                        mBannerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int height = nativeAdContainer.matchParentHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                        mBannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                        nativeAdContainer.mediaContainer.addView(mBannerView);
                        // getMainImageUrl is the value setContentNative copied from getImageUrl,
                        // so this check and the load use the same source.
                        if (getMainImageUrl() != null) {
                            ImageLoader.load(mContext, mNativeResponse.getImageUrl(), mBannerView);
                        }
                    }
                }
                // Each text view is set only when the response has a non-null value, so a null
                // value leaves the view's earlier text in place.
                if (nativeAdContainer.titleView != null) {
                    TextView textView = nativeAdContainer.titleView;
                    String title = mNativeResponse.getTitle();
                    if (textView != null && title != null) {
                        textView.setText(title);
                    }
                }
                if (nativeAdContainer.descView != null) {
                    TextView textView = nativeAdContainer.descView;
                    String desc = mNativeResponse.getDesc();
                    if (textView != null && desc != null) {
                        textView.setText(desc);
                    }
                }
                if (nativeAdContainer.ctaView != null) {
                    TextView textView = nativeAdContainer.ctaView;
                    // The CTA text comes from setContentNative: "下载" for download-app responses
                    // and "查看" otherwise.
                    String callToAction = getCallToAction();
                    if (textView != null && callToAction != null) {
                        textView.setText(callToAction);
                    }
                }


                // The whole container is registered with the SDK; SDK clicks become
                // notifyAdClicked, exposure becomes notifyAdImpressed, and union clicks are only
                // logged.
                mNativeResponse.registerViewForInteraction(nativeAdContainer.container, new NativeResponse.AdInteractionListener() {
                    @Override
                    public void onAdClick() {
                        if (DEBUG) {
                            Log.d(TAG, "onAdClick: ");
                        }
                        notifyAdClicked();
                    }

                    @Override
                    public void onADExposed() {
                        if (DEBUG) {
                            Log.d(TAG, "onADExposed: ");
                        }

                        notifyAdImpressed();
                    }

                    @Override
                    public void onADStatusChanged() {

                    }

                    @Override
                    public void onAdUnionClick() {
                        if (DEBUG) {
                            Log.d(TAG, "onAdUnionClick: ");
                        }
                    }
                });

                // Each chosen view gets a listener that forwards the click to the response's
                // handleClick, replacing any click listener the caller had set on it.
                List<View> ctaViews = setCTAViews(nativeAdContainer);
                for (View ctaView : ctaViews) {
                    ctaView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DEBUG) {
                                Log.i(TAG, "setOnClickListener：" + v.toString());
                            }
                            mNativeResponse.handleClick(v);
                        }
                    });
                }
            }
        }

        /**
         * Configured views are used only when the slot id is listed and the app key check passes;
         * that check passes automatically when no app keys are configured. For example, with no
         * app keys configured, the slot listed and CTA types {ICON, CTA}, the result is [iconView,
         * ctaView]. Otherwise the fallback is title, description, icon, media and CTA, and it
         * never includes the container.
         */
        private List<View> setCTAViews(NativeAdContainer2 nativeAdContainer) {
            List<View> clickViews = new ArrayList<>();

            boolean isSupportAppKey = true;

            if (!TextUtils.isEmpty(ConfigManager.getInstance(mContext).getAppKeys())) {
                isSupportAppKey = mBaseAdParameter != null && ConfigManager.getInstance(mContext).getAppKeys().contains(mBaseAdParameter.appKey);
            }

            boolean isSupportSlotIds = mBaseAdParameter != null && ConfigManager.getInstance(mContext).getSlotIds().contains(mBaseAdParameter.slotId);

            if (isSupportSlotIds && isSupportAppKey) {
                // In the configured path, views are added in the order container, media, icon,
                // title, description, CTA, and each one needs both a non-null view and its type
                // listed.
                if (nativeAdContainer.container != null && ConfigManager.getInstance(mContext).getCtaTypes().contains(CtaViewType.CONTAINER)) {
                    clickViews.add(nativeAdContainer.container);//当前的容器
                }
                if (nativeAdContainer.mediaContainer != null && ConfigManager.getInstance(mContext).getCtaTypes().contains(CtaViewType.MEDIA)) {
                    clickViews.add(nativeAdContainer.mediaContainer);//当前的banner的背景容器
                }
                if (nativeAdContainer.iconView != null && ConfigManager.getInstance(mContext).getCtaTypes().contains(CtaViewType.ICON)) {
                    clickViews.add(nativeAdContainer.iconView);//icon容器
                }
                if (nativeAdContainer.titleView != null & ConfigManager.getInstance(mContext).getCtaTypes().contains(CtaViewType.TITLE)) {
                    clickViews.add(nativeAdContainer.titleView);//广告的title
                }

                if (nativeAdContainer.descView != null & ConfigManager.getInstance(mContext).getCtaTypes().contains(CtaViewType.DESCRIPTION)) {
                    clickViews.add(nativeAdContainer.descView);//广告的描述文本
                }
                if (nativeAdContainer.ctaView != null & ConfigManager.getInstance(mContext).getCtaTypes().contains(CtaViewType.CTA)) {
                    clickViews.add(nativeAdContainer.ctaView);//广告按钮
                }


            } else {//默认
                if (nativeAdContainer.titleView != null) {
                    clickViews.add(nativeAdContainer.titleView);//广告的title
                }
                if (nativeAdContainer.descView != null) {
                    clickViews.add(nativeAdContainer.descView);//广告的描述文本
                }
                if (nativeAdContainer.iconView != null) {
                    clickViews.add(nativeAdContainer.iconView);//icon 容器
                }

                if (nativeAdContainer.mediaContainer != null) {
                    clickViews.add(nativeAdContainer.mediaContainer);//当前的 banner 的背景容器
                }

                if (nativeAdContainer.ctaView != null) {
                    clickViews.add(nativeAdContainer.ctaView);//广告按钮
                }

            }
            return clickViews;
        }

        @Override
        protected void onDestroy() {
            if (mLogoView != null) {
                ImageLoader.clear(mContext, mLogoView);
            }

            if (mBannerView != null) {
                ImageLoader.clear(mContext, mBannerView);
            }
            if (mAdIconView != null) {
                ImageLoader.clear(mContext, mAdIconView);
            }
        }

        @Override
        public void setContentNative(NativeResponse nativeResponse) {
            // A null response leaves the Builder fields unset.
            if (nativeResponse == null) {
                return;
            }

            // The material type defaults to image unless the parameters already carry one, such as
            // the type set from the first response at load time.
            AdMaterialType adMaterialType = AdMaterialType.AD_TYPE_IMAGE;
            if (mBaseAdParameter.materialType != null) {
                adMaterialType = mBaseAdParameter.materialType;
            }

            new BaseNativeAd.Builder(this, mBaseAdParameter)
                    .setBanner(false)
                    .setNative(true)
                    .setMaterialType(adMaterialType)
                    .setCallToAction(nativeResponse.isDownloadApp() ? "下载" : "查看")
                    .setIconUrl(nativeResponse.getIconUrl())
                    .setMainImageUrl(nativeResponse.getImageUrl())
                    .setTitle(nativeResponse.getTitle())
                    .setText(nativeResponse.getDesc())
                    .build();
        }

        @Override
        public long getExpiredTime() {
            return 30 * 60 * 1000;
        }
    }
}
