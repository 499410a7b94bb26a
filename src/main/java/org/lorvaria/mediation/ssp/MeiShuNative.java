/*
 * Adapts the ssplib native ad SDK to the mediation framework's native loader and ad types.
 * MeiShuNative.loadAd creates an SspNativeBannerLoader, which builds an object of type ar for the
 * placement and wraps the returned SspNativeAd in a one-element list before calling succeed.
 * onHulkAdSucceed turns that list into a MeiShuNativeAd. Its setContentNative copies text and
 * image URLs into the base ad through a Builder, and its onPrepare binds the first ad into a
 * NativeAdContainer2. setCTAViews picks the click targets from ConfigManager rules, and the image
 * loads started in onPrepare are cleared in onDestroy, which the loader calls from
 * onHulkAdDestroy.
 */
package org.lorvaria.mediation.ssp;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import clean.AdError;
import clean.AdErrorCode;
import clean.AdStyle;
import clean.AdRequestParams;
import clean.AdLoadCallback;
import clean.AppActivityTracker;
import clean.BaseNativeAd;
import clean.ConfigManager;
import clean.CtaViewType;
import clean.DisplayUtils;
import clean.ImageLoader;
import clean.NativeAdContainer2;
import clean.NativeAdLoader;
import clean.PlacementConfig;

import java.util.ArrayList;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.ssp.init.MeiShuInit;
import org.lorvaria.ssplib.AdInfo;
import org.lorvaria.ssplib.ar;
import org.lorvaria.ssplib.NativeAdInteractionListener;
import org.lorvaria.ssplib.NativeAdLoadListener;
import org.lorvaria.ssplib.SspNativeAd;
import org.lorvaria.ssplib.NativeVideoView;

public class MeiShuNative extends BaseCustomNetWork<AdRequestParams, AdLoadCallback> {


    private static final String TAG = "Hulk.MeiShuNative";
    private static boolean DEBUG = false;
    /**
     * Replaced on every loadAd call; this class's destroy leaves it untouched.
     */
    private SspNativeBannerLoader mLoader;

    @Override
    public void init(Context context) {
        super.init(context);
        MeiShuInit.getInstance(context).initSsp();
    }


    @Override
    public boolean isSupport() {
        if (DEBUG) {
            Log.d(TAG, "NativeAd support ");
        }
        try {
            // Support means org.lorvaria.ssplib.ar can be loaded; any Throwable from the lookup
            // gives false and is logged only when DEBUG is on.
            Class clazz = Class.forName("org.lorvaria.ssplib.ar");
            if (DEBUG) {
                Log.d(TAG, "NativeAd support " + clazz);
            }
            if (clazz != null) {
                return true;
            }

        } catch (Throwable e) {
            if (DEBUG) {
                Log.e(TAG, "NativeAd not support", e);
            }
        }
        return false;
    }

    @Override
    public void loadAd(Context ctx, AdRequestParams params, AdLoadCallback callback) {
        this.mLoader = new SspNativeBannerLoader(ctx, params, callback);
        mLoader.load();
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getSourceParseTag() {
        return "sspn";
    }

    @Override
    public String getSourceTag() {
        return "ssp";
    }


    static class MeiShuNativeAd extends BaseNativeAd<List<SspNativeAd>> {
        /**
         * The list as received from the loader; only its first element is ever read.
         */
        private List<SspNativeAd> mAdorder;
        private Context mContext;
        private ImageView mBannerView;
        private ImageView mAdIconView;
        /**
         * Set in onPrepare to the first ad, then used for the view binding and interaction wiring
         * that follow.
         */
        private SspNativeAd adorder;

        public MeiShuNativeAd(Context mContext, NativeAdLoader<List<SspNativeAd>> hulkNativeAdLoader,
                List<SspNativeAd> ad) {
            super(mContext, hulkNativeAdLoader, ad);
            mAdorder = ad;
            this.mContext = mContext;
        }

        @Override
        protected void onPrepare(NativeAdContainer2 nativeAdContainer, List<View> clickViews) {
            // Show is reported before any checks, so it is sent even when the container or ad is
            // missing and nothing gets bound.
            notifyCallShowAd();
            if (nativeAdContainer == null || mAdorder == null || mAdorder.size() == 0) {
                return;
            }

            adorder = mAdorder.get(0);
            if (adorder == null) {
                return;
            }
            if (nativeAdContainer.container == null) {
                return;
            }

            // The icon is loaded only when the container has an icon view and both URLs are
            // non-empty: the base icon URL set in setContentNative and the ad's own icon URL. The
            // view is kept so onDestroy can clear it.
            if (nativeAdContainer.iconView != null && !TextUtils.isEmpty(
                    getIconImageUrl()) && !TextUtils.isEmpty(adorder.getIconUrl())) {
                mAdIconView = nativeAdContainer.iconView;
                ImageLoader.load(mContext, getIconImageUrl(), nativeAdContainer.iconView);
            }

            if (nativeAdContainer.mediaContainer != null) {
                // Cleared first so that preparing again does not stack a second video or image
                // into the media area.
                nativeAdContainer.mediaContainer.removeAllViews();
                if (adorder.getAdType() == AdInfo.AdType.NATIVE_VIDEO) {
                    // For video ads, the SDK's NativeVideoView gets the current Activity when
                    // AppActivityTracker still holds one. It is then added at full width and
                    // centered, with height MATCH_PARENT only when the container sets
                    // matchParentHeight.
                    NativeVideoView videoView = adorder.getVideoView(mContext);
                    AppActivityTracker activityTracker = AppActivityTracker.getInstance();
                    if (activityTracker.getActivityRef() != null && activityTracker.getActivityRef()
                            .get() != null) {
                        videoView.setActivity(activityTracker.getActivityRef().get());
                    }

                    int height =
                            nativeAdContainer.matchParentHeight ? ViewGroup.LayoutParams.MATCH_PARENT
                                    : ViewGroup.LayoutParams.WRAP_CONTENT;
                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    height);
                    layoutParams.gravity = Gravity.CENTER;
                    nativeAdContainer.mediaContainer.addView(videoView, layoutParams);
                } else {
                    // Non-video ads get a FIT_CENTER ImageView only when the ad has an image URL,
                    // and the image is loaded into it only when the base main image URL is
                    // non-null.
                    if (!TextUtils.isEmpty(adorder.getImageUrl())) {
                        mBannerView = new ImageView(nativeAdContainer.mediaContainer.getContext());
                        mBannerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        int height =
                                nativeAdContainer.matchParentHeight ? ViewGroup.LayoutParams.MATCH_PARENT
                                        : ViewGroup.LayoutParams.WRAP_CONTENT;
                        mBannerView.setLayoutParams(
                                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        height));
                        nativeAdContainer.mediaContainer.addView(mBannerView);
                        if (getMainImageUrl() != null) {
                            ImageLoader.load(mContext, adorder.getImageUrl(), mBannerView);
                        }
                    }
                }
            }

            // Text fields are set only when both the view and the ad value exist, so a null title,
            // description or call-to-action leaves the layout's existing text as is.
            if (nativeAdContainer.titleView != null) {
                String title = adorder.getTitle();
                if (title != null) {
                    nativeAdContainer.titleView.setText(title);
                }
            }
            if (nativeAdContainer.descView != null) {
                String description = adorder.getDescription();
                if (description != null) {
                    nativeAdContainer.descView.setText(description);
                }
            }
            if (nativeAdContainer.ctaView != null) {
                String callToAction = adorder.getCallToAction();
                if (callToAction != null) {
                    nativeAdContainer.ctaView.setText(callToAction);
                }
            }

            if (nativeAdContainer.adContainer != null) {
                // A non-empty ad label is drawn as black 12sp text at half opacity, placed at the
                // end of adContainer with 5dp side margins converted through DisplayUtils.dp2px.
                if (!TextUtils.isEmpty(adorder.getAdLabel())) {
                    TextView textView = new TextView(mContext);
                    textView.setText(adorder.getAdLabel());
                    textView.setTextColor(Color.parseColor("#000000"));
                    textView.setAlpha(0.5f);
                    textView.setTextSize(12);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.END;
                    layoutParams.rightMargin = DisplayUtils.dp2px(mContext, 5);
                    layoutParams.leftMargin = DisplayUtils.dp2px(mContext, 5);
                    nativeAdContainer.adContainer.addView(textView, layoutParams);
                }

            }

            // Clickable views follow the ConfigManager rules. The CTA view is also passed on its own
            // to registration.
            List<View> clickVews = new ArrayList<>();
            clickVews.addAll(setCTAViews(nativeAdContainer, adorder));
            // The listener is set before registration; impressions map to notifyAdImpressed and
            // clicks to notifyAdClicked.
            adorder.setInteractionListener(new NativeAdInteractionListener() {

                @Override
                public void onImpression() {
                    notifyAdImpressed();
                    if (DEBUG) {
                        Log.d(TAG, "show: ");
                    }
                }

                @Override
                public void onClick() {
                    if (DEBUG) {
                        Log.d(TAG, "click: ");
                    }
                    notifyAdClicked();
                }
            });
            // The whole container, the CTA view and the computed click list are handed to the SDK
            // in one registration call.
            adorder.registerViewForInteraction(nativeAdContainer.container, nativeAdContainer.ctaView, clickVews);

        }


        @Override
        protected void onDestroy() {
            // Clears images only for views this ad created or loaded into, as tracked in
            // mBannerView and mAdIconView; both stay null if onPrepare never reached them.
            if (mBannerView != null) {
                ImageLoader.clear(mContext, mBannerView);
            }
            if (mAdIconView != null) {
                ImageLoader.clear(mContext, mAdIconView);
            }
        }

        @Override
        public void showDislikeDialog() {

        }

        @Override
        public void setContentNative(List<SspNativeAd> list) {
            // Reads only the first ad.
            SspNativeAd nativeAd = list.get(0);
            if (nativeAd != null) {
                // The Builder records call-to-action, icon URL, main image URL, title and text on
                // the base ad; onPrepare later checks the icon and main image URLs set here.
                Builder builder = new Builder(this, mBaseAdParameter);
                builder.setBanner(false).setNative(true).setCallToAction(nativeAd.getCallToAction())
                        .setIconUrl(nativeAd.getIconUrl()).setMainImageUrl(nativeAd.getImageUrl()).setTitle(nativeAd.getTitle())
                        .setText(nativeAd.getDescription()).build();
            }
        }

        /**
         * 设置广告view 点击
         */
        private List<View> setCTAViews(NativeAdContainer2 nativeAdContainer,
                SspNativeAd adorder) {
            // Builds the click list in one of two modes: a configured mode driven by
            // ConfigManager, or a default mode.
            List<View> ctaViews = new ArrayList<>();
            // isAdCta is true when no position ids are configured, or when the configured position
            // id text contains this ad's adPositionId; for example, ids "a,b" with position "a"
            // give true.
            boolean isAdCta = false;
            if (TextUtils.isEmpty(ConfigManager.getInstance(mContext).getAdPositionIds())) {
                isAdCta = true;
            } else if (mBaseAdParameter != null && ConfigManager.getInstance(mContext).getAdPositionIds().contains(mBaseAdParameter.adPositionId)) {
                isAdCta = true;
            }
            // The configured mode applies only when this ad's scene is in getSceneIds and isAdCta
            // holds. Each view is then added only if it exists and its CtaViewType is listed in
            // getCtaTypes.
            if (mBaseAdParameter != null && ConfigManager.getInstance(mContext).getSceneIds().contains(mBaseAdParameter.scene) & isAdCta) {
                // The container and the media view are left out for NATIVE_VIDEO ads in this mode.
                if (nativeAdContainer.container != null && ConfigManager.getInstance(
                        mContext).getCtaTypes().contains(CtaViewType.CONTAINER) && adorder.getAdType() != AdInfo.AdType.NATIVE_VIDEO) {
                    ctaViews.add(nativeAdContainer.container);
                }
                if (nativeAdContainer.mediaContainer != null && ConfigManager.getInstance(
                        mContext).getCtaTypes().contains(CtaViewType.MEDIA) && adorder.getAdType() != AdInfo.AdType.NATIVE_VIDEO) {
                    ctaViews.add(nativeAdContainer.mediaContainer);
                }
                if (nativeAdContainer.iconView != null && ConfigManager.getInstance(mContext).getCtaTypes().contains(CtaViewType.ICON)) {
                    ctaViews.add(nativeAdContainer.iconView);
                }
                if (nativeAdContainer.titleView != null & ConfigManager.getInstance(mContext).getCtaTypes().contains(CtaViewType.TITLE)) {
                    ctaViews.add(nativeAdContainer.titleView);
                }
                if (nativeAdContainer.descView != null & ConfigManager.getInstance(mContext).getCtaTypes().contains(CtaViewType.DESCRIPTION)) {
                    ctaViews.add(nativeAdContainer.descView);
                }
                if (nativeAdContainer.ctaView != null & ConfigManager.getInstance(
                        mContext).getCtaTypes().contains(CtaViewType.CTA)) {
                    ctaViews.add(nativeAdContainer.ctaView);
                }
            } else {
                // Default mode: title, description, icon, CTA and, for non-video ads only, the
                // media container become clickable; the outer container is not added here.
                if (nativeAdContainer.titleView != null) {
                    ctaViews.add(nativeAdContainer.titleView);
                }
                if (nativeAdContainer.descView != null) {
                    ctaViews.add(nativeAdContainer.descView);
                }
                if (nativeAdContainer.iconView != null) {
                    ctaViews.add(nativeAdContainer.iconView);
                }
                if (nativeAdContainer.mediaContainer != null && adorder.getAdType() != AdInfo.AdType.NATIVE_VIDEO) {
                    ctaViews.add(nativeAdContainer.mediaContainer);
                }
                if (nativeAdContainer.ctaView != null) {
                    ctaViews.add(nativeAdContainer.ctaView);
                }
            }
            return ctaViews;
        }

        @Override
        public long getExpiredTime() {
            // A loaded native ad expires after two hours, 7,200,000 ms.
            return DateUtils.HOUR_IN_MILLIS * 2;
        }

    }

    static class SspNativeBannerLoader extends NativeAdLoader<List<SspNativeAd>> {

        private ar mLoader;
        private Context mContext;
        private MeiShuNativeAd meiShuNativeAd;

        public SspNativeBannerLoader(Context context,
                AdRequestParams adRequestParams, AdLoadCallback nativeAdLoadCallback) {
            super(context, adRequestParams, nativeAdLoadCallback);
            mContext = context;
        }

        @Override
        public void onHulkAdLoad() {
            // An empty placement id fails with PLACEMENTID_EMPTY before any object of type ar is
            // made.
            if (TextUtils.isEmpty(placementId)) {
                AdError hulkError = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(hulkError, hulkError.message);
            } else {
                // A package name configured for the placement picks the four-argument constructor
                // of ar; otherwise the three-argument one is used.
                String packageName =
                        PlacementConfig.getInstance(mContext).getPackageName(placementId);
                if (TextUtils.isEmpty(packageName)) {
                    if (DEBUG) {
                        Log.d(TAG, "不传入包名");
                    }
                    mLoader = new ar(mContext, mAdPositionId, placementId);
                } else {
                    if (DEBUG) {
                        Log.d(TAG, "传入指定包名");
                    }
                    mLoader = new ar(mContext, mAdPositionId, placementId, packageName);
                }
                loadNativeAd();
            }
        }

        private void loadNativeAd() {

            mLoader.loadAd(new NativeAdLoadListener() {
                @Override
                public void loadSuccess(SspNativeAd adorder) {
                    if (DEBUG) {
                        Log.d(TAG, "loadSuccess: ");
                    }
                    // The single SDK ad is wrapped in a new list to match the List<SspNativeAd>
                    // type that MeiShuNativeAd and setContentNative are written for.
                    List<SspNativeAd> list = new ArrayList<>();
                    list.add(adorder);
                    succeed(list);
                }

                @Override
                public void loadFail(String msg, int code) {
                    if (DEBUG) {
                        Log.d(TAG, "fail: message" + msg + ", code = " + code);
                    }
                    // Failure text follows the form "ssp:<code>:<msg>", with the AdError taken
                    // from MeiShuInit.getErrorCode, just as in the interstitial and splash
                    // adapters.
                    fail(MeiShuInit.getErrorCode(code, msg), "ssp:" + code + ":" + msg);
                }
            });
        }

        @Override
        public BaseNativeAd<List<SspNativeAd>> onHulkAdSucceed(List<SspNativeAd> list) {
            // Kept so onHulkAdDestroy can clear the image loads of the ad built here.
            meiShuNativeAd = new MeiShuNativeAd(mContext, this, list);
            return meiShuNativeAd;
        }

        @Override
        public void onHulkAdDestroy() {
            if (meiShuNativeAd != null) {
                meiShuNativeAd.onDestroy();
            }
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_NATIVE;
        }

        @Override
        public boolean onHulkAdError(AdError hulkError) {
            return false;
        }
    }
}
