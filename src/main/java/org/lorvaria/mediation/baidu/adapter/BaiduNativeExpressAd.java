/*
 * Connects Baidu's feed native SDK to the mediation layer as an express-style native ad. The outer
 * adapter initializes through BaiduInitHelper, reports support by probing for the FeedNativeView
 * class, and gives each loadAd call to a fresh BaiduNativeExpressAdLoader. The loader checks the
 * app key, the placement id and the tracked activity, then issues a BaiduNative request. Its
 * listener sets the material type from the first response and passes the list to succeedList.
 * onHulkAdSucceed wraps a response in BaiduStaticNativeExpressAd, whose setContentNative fills the
 * builder fields and whose onPrepare renders a FeedNativeView and a close button into the caller's
 * container.
 */
package org.lorvaria.mediation.baidu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import clean.AdAction;
import clean.AdError;
import clean.AdErrorCode;
import clean.AdLoadCallback;
import clean.AdMaterialType;
import clean.AdRequestParams;
import clean.AdStyle;
import clean.AppActivityTracker;
import clean.BaseNativeAd;
import clean.DisplayUtils;
import clean.NativeAdContainer2;
import clean.NativeAdLoader;
import clean.ResolveAdData;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.AppActivity;
import com.baidu.mobads.component.FeedNativeView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.lorvaria.mediation.baidu.R;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;

/**
 * Each loadAd builds its own loader and the adapter keeps no reference to it, so destroy has
 * nothing to release.
 */
public class BaiduNativeExpressAd extends BaseCustomNetWork<AdRequestParams, AdLoadCallback> {

    private static final String TAG = "Hulk.BaiduNativeExpressAd";

    @Override
    public void init(Context context) {
        super.init(context);
        BaiduInitHelper.init(context);
    }

    /**
     * Support is found by loading FeedNativeView by name; any Throwable, such as a missing class
     * or a linkage error, leaves support false.
     */
    @Override public boolean isSupport() {

        boolean support = false;
        try {
            Class<?> aClass = Class.forName("com.baidu.mobads.component.FeedNativeView");
            if (aClass != null) {
                support = true;
            }
        } catch (Throwable e) {
        }
        return support;
    }

    /**
     * A new loader per call keeps separate requests independent of each other.
     */
    @Override
    public void loadAd(Context context, AdRequestParams adRequestParams, AdLoadCallback baseAdLoadManager) {
        BaiduNativeExpressAdLoader baiduNativeExpressAdLoader = new BaiduNativeExpressAdLoader(context, adRequestParams, baseAdLoadManager);
        baiduNativeExpressAdLoader.load();
    }

    @Override public void destroy() {

    }

    /**
     * The parse tag "bdne" sets this adapter apart from the reward ("bdr") and splash ("bds")
     * adapters, which share the source tag "bd".
     */
    @Override
    public String getSourceParseTag() {
        return "bdne";
    }

    @Override
    public String getSourceTag() {
        return "bd";
    }


    /**
     * Wraps one NativeResponse as a renderable ad and keeps its own references to the response and
     * context so that onDestroy can clear them.
     */
    static class BaiduStaticNativeExpressAd extends BaseNativeAd<NativeResponse> {
        private NativeResponse mNativeResponse;
        private Context mContext;

        public BaiduStaticNativeExpressAd(Context context, NativeAdLoader adRequestParams,
                NativeResponse nativeResponse) {
            super(context, adRequestParams, nativeResponse);
            mNativeResponse = nativeResponse;
            mContext = context;
        }


        /**
         * Lifetime is 1000*60*30 = 1,800,000 ms, which is 30 minutes.
         */
        @Override
        public long getExpiredTime() {
            return 1000 * 60 * 30;
        }

        @Override
        public ResolveAdData getResolveAdData() {

            // Advertiser info is resolved on the first call and cached in mResolveAdData, so later
            // calls reuse the first result.
            if (mResolveAdData == null) {
                mResolveAdData = BaiduInitHelper
                        .getBaiduStaticNativeExpressAdvertiserInfo(mNativeResponse, mBaseAdParameter);
            }

            return mResolveAdData;
        }

        @Override
        public void showDislikeDialog() {

        }


        /**
         * Hides child 0 of the container and removes any view at index 1. It then appends the
         * FeedNativeView centered and a 20dp close button. For a container holding only a
         * placeholder, the result is [placeholder (GONE), ad view, close button].
         */
        @Override
        protected void onPrepare(final NativeAdContainer2 nativeAdContainer2, List<View> clickViewList) {

            // The show call is reported before the guard below, so it fires even when the guard
            // returns early and nothing is rendered.
            notifyCallShowAd();

            if (nativeAdContainer2 == null || mNativeResponse == null || nativeAdContainer2.container == null) {
                return;
            }

            AppActivity.a(nativeAdContainer2.context);

            final FeedNativeView mNativeExpressADView = new FeedNativeView(mContext);
            if (mNativeExpressADView.getParent() != null) {
                ((ViewGroup) mNativeExpressADView.getParent()).removeView(mNativeExpressADView);
            }
            // setAdData takes the XAdNativeResponse subtype, so this cast throws
            // ClassCastException if the response is another NativeResponse implementation.
            mNativeExpressADView.setAdData((XAdNativeResponse) mNativeResponse);
            // A click goes to the SDK through handleClick with the ad view and is then reported to
            // the mediation layer. The null check covers a click that arrives after onDestroy has
            // cleared the response.
            mNativeExpressADView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (mNativeResponse != null) {
                        mNativeResponse.handleClick(mNativeExpressADView);
                    }
                    notifyAdClicked();
                }
            });

            // Child 0 is kept but hidden, and index 1 is freed so the new ad view can take that
            // place.
            if (nativeAdContainer2.container.getChildAt(0) != null) {
                nativeAdContainer2.container.getChildAt(0).setVisibility(View.GONE);
            }
            if (nativeAdContainer2.container.getChildAt(1) != null) {
                nativeAdContainer2.container.removeViewAt(1);
            }
            if (nativeAdContainer2.container.getVisibility() != View.VISIBLE) {
                nativeAdContainer2.container.setVisibility(View.VISIBLE);
            }

            // Any exception while adding views is swallowed, so the impression below is still
            // recorded even if layout failed.
            try {
                // The view is removed first because addView throws when the child already has a
                // parent.
                nativeAdContainer2.container.removeView(mNativeExpressADView);
                FrameLayout.LayoutParams nativeParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                nativeParams.gravity = Gravity.CENTER;

                nativeAdContainer2.container.addView(mNativeExpressADView, nativeParams);

                // close button in the top right corner
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(DisplayUtils.dp2px(mContext, 20.0F),
                        DisplayUtils.dp2px(mContext, 20.0F));
                // With only a horizontal gravity, FrameLayout puts the button at the top right
                // corner.
                flp.gravity = Gravity.RIGHT;
                ImageView closeImageView = new ImageView(mContext);
                closeImageView.setLayoutParams(flp);
                closeImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                closeImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.hulk_ad_express_close));
                // Closing hides the whole container and removes the view at index 1, which is the
                // ad view in the single-placeholder case. A failure there is only printed, so
                // notifyAdDismissed still runs.
                closeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        nativeAdContainer2.container.setVisibility(View.GONE);
                        try {
                            if (nativeAdContainer2.container.getChildAt(1) != null) {
                                nativeAdContainer2.container.removeViewAt(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        notifyAdDismissed();
                    }
                });

                nativeAdContainer2.container.addView(closeImageView);
            } catch (Exception e) {
            }

            // The impression is recorded against the container rather than the ad view.
            mNativeResponse.recordImpression(nativeAdContainer2.container);

            notifyAdImpressed();
        }

        /**
         * Only the references are dropped; the views added in onPrepare stay in the container. The
         * click listener's null check relies on this clearing.
         */
        @Override protected void onDestroy() {
            mNativeResponse = null;
            mContext = null;
        }

        @Override
        public void setContentNative(NativeResponse nativeResponse) {

            // A null response returns without building, which leaves the ad's content unset.
            if (nativeResponse == null) {
                return;
            }

            AdMaterialType adMaterialType = AdMaterialType.AD_TYPE_IMAGE;
            if (mBaseAdParameter.materialType != null) {
                adMaterialType = mBaseAdParameter.materialType;
            }

            // Material type falls back to image unless the loader set one from the response.
            new BaseNativeAd.Builder(this, mBaseAdParameter)
                    .setBanner(false)
                    .setExpressAd(true)
                    .setMaterialType(adMaterialType)
                    .setCallToAction(nativeResponse.isDownloadApp() ? "下载" : "查看")
                    .setIconUrl(nativeResponse.getIconUrl())
                    .setMainImageUrl(nativeResponse.getImageUrl())
                    .setTitle(nativeResponse.getTitle())
                    .setText(nativeResponse.getDesc())
                    .build();
        }
    }

    /**
     * Drives one request: onHulkAdLoad validates and initializes, loadNativeAd sends the SDK
     * request, and the listener reports back through succeedList or fail.
     */
    static class BaiduNativeExpressAdLoader extends NativeAdLoader<NativeResponse> {
        BaiduNativeExpressAdLoader(Context context, AdRequestParams adRequestParams, AdLoadCallback baseAdLoadManager) {
            super(context, adRequestParams, baseAdLoadManager);
        }

        @Override public void onHulkAdLoad() {


            // An empty app key fails with AD_SDK_NOT_INIT before any attempt to initialize.
            String appKey = BaiduInitHelper.getAppKey(mContext);
            if (TextUtils.isEmpty(appKey)) {
                AdError adError = new AdError(AdErrorCode.AD_SDK_NOT_INIT.code,
                        AdErrorCode.AD_SDK_NOT_INIT.message);
                fail(adError, adError.message);
                return;
            }

            // Initializes on demand when BaiduInitHelper has not recorded initialization, so a
            // request can proceed without an earlier init() call.
            if (!BaiduInitHelper.isInit) {
                BaiduInitHelper.init(mContext);
            }

            loadNativeAd();
        }

        private void loadNativeAd() {

            // Checks run in a fixed order, placement id first and activity second, and the first
            // missing one decides the error code.
            if (TextUtils.isEmpty(placementId)) {
                AdError adError = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code,
                        AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(adError, adError.message);
                return;
            }

            // BaiduNative is built with the activity held by AppActivityTracker. A missing
            // reference or a collected activity fails with ACTIVITY_EMPTY.
            WeakReference<Activity> activityRef = AppActivityTracker.getInstance().getActivityRef();
            if (activityRef == null || activityRef.get() == null) {

                AdError adError = new AdError(AdErrorCode.ACTIVITY_EMPTY.code,
                        AdErrorCode.ACTIVITY_EMPTY.message);
                fail(adError, adError.message);
                return;
            }

            BaiduNative.FeedLpCloseListener feedLpCloseListener = new BaiduNative.FeedLpCloseListener() {
                @Override public void onNativeLoad(List<NativeResponse> list) {
                    // Only the first response decides the material type for the whole list: VIDEO
                    // gives AD_TYPE_VIDEO and any other value gives AD_TYPE_IMAGE. A null or empty
                    // list is reported as NETWORK_NO_FILL.
                    if (list != null && list.size() > 0) {
                        NativeResponse response = list.get(0);
                        String responseMaterialType = response.getAdMaterialType();
                        AdMaterialType type = AdMaterialType.AD_TYPE_IMAGE;
                        if (responseMaterialType.equals(NativeResponse.MaterialType.VIDEO.getValue())) {
                            type = AdMaterialType.AD_TYPE_VIDEO;
                        } else {
                            type = AdMaterialType.AD_TYPE_IMAGE;
                        }
                        if (mLoadAdBase != null) {
                            mLoadAdBase.materialType = type;
                        }
                        succeedList(list);
                    } else {
                        AdError adError = new AdError(AdErrorCode.NETWORK_NO_FILL.code,
                                AdErrorCode.NETWORK_NO_FILL.message);
                        fail(adError, adError.message);
                    }
                }

                // Three SDK codes map to matching AdErrorCode entries, and any other code becomes
                // UNSPECIFIED. The reason passed on is prefixed, for example "bd:" followed by the
                // LOAD_AD_FAILED message.
                @Override public void onNativeFail(NativeErrorCode errorCode) {
                    AdError adError;
                    switch (errorCode) {
                        case CONFIG_ERROR:
                            adError =
                                    new AdError(AdErrorCode.CONFIG_ERROR.code, AdErrorCode.CONFIG_ERROR.message);
                            break;
                        case INTERNAL_ERROR:
                            adError =
                                    new AdError(AdErrorCode.INTERNAL_ERROR.code, AdErrorCode.INTERNAL_ERROR.message);
                            break;
                        case LOAD_AD_FAILED:
                            adError =
                                    new AdError(AdErrorCode.LOAD_AD_FAILED.code, AdErrorCode.LOAD_AD_FAILED.message);
                            break;
                        default:
                            adError =
                                    new AdError(AdErrorCode.UNSPECIFIED.code, AdErrorCode.UNSPECIFIED.message);
                    }
                    fail(adError, "bd:" + adError.message);
                }

                // 信息流详情页关闭时回调
                @Override public void onLpClosed() {

                }


                // Clicks are reported by the ad view's own listener in onPrepare, so this SDK
                // callback does nothing.
                @Override public void onAdClick(NativeResponse nativeResponse) {

                }
            };

            BaiduNative baiduNative = new BaiduNative(activityRef.get(), placementId, feedLpCloseListener);

            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(1)
                    .build();
            baiduNative.makeRequest(requestParameters);
        }

        @Override public boolean onHulkAdError(AdError error) {
            return false;
        }

        /**
         * Each response gets its own ad object; download ads are tagged TYPE_DOWNLOAD and all
         * others TYPE_BROWSER.
         */
        @Override public BaseNativeAd<NativeResponse> onHulkAdSucceed(NativeResponse response) {

            BaiduStaticNativeExpressAd baiduStaticNativeExpressAd =
                    new BaiduStaticNativeExpressAd(mContext, this, response);

            AdAction interactionType = response.isDownloadApp() ? AdAction.TYPE_DOWNLOAD : AdAction.TYPE_BROWSER;

            baiduStaticNativeExpressAd.setAdAction(interactionType);

            return baiduStaticNativeExpressAd;
        }

        /**
         * The style is reported as TYPE_NATIVE even though the view is rendered express-style.
         */
        @Override public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_NATIVE;
        }

        @Override public void onHulkAdDestroy() {

        }
    }
}
