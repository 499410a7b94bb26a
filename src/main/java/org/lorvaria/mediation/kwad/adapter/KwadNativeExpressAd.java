/*
 * Adapts the Kwad SDK's feed ads to the mediation framework as native express ads that the SDK
 * renders itself. loadAd builds a fresh KwadNativeExpressAdLoader. Its onHulkAdLoad checks SDK
 * init, the placement id and the current activity, then requests one config feed ad. A successful
 * load passes the first KsFeedAd to succeed, and onHulkAdSucceed wraps a KsFeedAd in
 * KwadStaticNativeExpressAd. At display time onPrepare gets the SDK-built feed view, routes its
 * click, show and dislike events to the notify methods, and adds the view centred in the supplied
 * container.
 */
package org.lorvaria.mediation.kwad.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import clean.AdErrorCode;
import clean.AdError;
import clean.AdMaterialType;
import clean.AdRequestParams;
import clean.AdStyle;
import clean.AppActivityTracker;
import clean.AdLoadCallback;
import clean.BaseNativeAd;
import clean.NativeAdContainer2;
import clean.NativeAdLoader;
import clean.SdkInitializer;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.lang.ref.WeakReference;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.kwad.adapter.util.Converts;

/**
 * Holds no per-load state: each loadAd creates its own loader, so destroy has nothing to release
 * here.
 */
public class KwadNativeExpressAd extends BaseCustomNetWork<AdRequestParams, AdLoadCallback> {
    private static final String TAG = "Hulk.KwadNativeExpressAd";
    private static final boolean DEBUG = false;

    @Override
    public String getSourceTag() {
        return "kw";
    }

    @Override
    public String getSourceParseTag() {
        // The parse tag differs per ad type (kwne here, kwr and kws in the reward and splash
        // adapters), while the source tag kw is shared by all three.
        return "kwne";
    }

    @Override
    public boolean isSupport() {
        try {
            // Catching Throwable rather than only ClassNotFoundException also turns linkage errors
            // raised while loading the class into false.
            Class.forName("com.kwad.sdk.api.KsAdSDK");
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    @Override
    public void loadAd(Context context, AdRequestParams adRequestParams, AdLoadCallback adLoadCallback) {
        new KwadNativeExpressAdLoader(context, adRequestParams, adLoadCallback).load();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The loader calls SdkInitializer.init again before every request and then checks isInit,
        // so a failed init here shows up as a load error.
        SdkInitializer.init(context);
    }

    @Override
    public void destroy() {

    }

    /**
     * Wraps one loaded KsFeedAd; onDestroy clears both fields, and after that onPrepare returns
     * early on the null ad.
     */
    static class KwadStaticNativeExpressAd extends BaseNativeAd<KsFeedAd> {
        private KsFeedAd mFeedAd;
        private Context mContext;

        KwadStaticNativeExpressAd(Context context, NativeAdLoader<KsFeedAd> loader, KsFeedAd ksFeedAd) {
            super(context, loader, ksFeedAd);
            mFeedAd = ksFeedAd;
            mContext = context;
        }

        @Override
        protected void onPrepare(NativeAdContainer2 nativeAdContainer, List<View> view) {
            // Reported before any null check, so a show attempt is counted even when nothing ends
            // up rendered.
            notifyCallShowAd();
            if (nativeAdContainer == null || mFeedAd == null) {
                return;
            }

            if (nativeAdContainer.container == null) {
                return;
            }


            // The view is built with the context stored at construction; a null view leaves the
            // container untouched.
            View kwAdView = mFeedAd.getFeedView(mContext);
            if (kwAdView == null) {
                return;
            }


            // The listener is registered before the view is attached to the container; a dislike
            // is reported as a dismissal.
            mFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    notifyAdClicked();
                }

                @Override
                public void onAdShow() {
                    notifyAdImpressed();
                }

                @Override
                public void onDislikeClicked() {
                    notifyAdDismissed();
                }
            });

            // Slot 0 is only hidden and slot 1 is removed; children at index 2 or higher are left
            // as they are.
            if (nativeAdContainer.container.getChildAt(0) != null) {
                nativeAdContainer.container.getChildAt(0).setVisibility(View.GONE);
            }
            if (nativeAdContainer.container.getChildAt(1) != null) {
                nativeAdContainer.container.removeViewAt(1);
            }

            if (nativeAdContainer.container.getVisibility() != View.VISIBLE) {
                nativeAdContainer.container.setVisibility(View.VISIBLE);
            }
            try {
                // addView throws if the view still has another parent, so it is detached first;
                // removing it from the container as well is a no-op when it is not already there.
                // Any exception in this block is swallowed.
                ViewGroup parent = (ViewGroup) kwAdView.getParent();
                if (parent != null) {
                    parent.removeView(kwAdView);
                }
                nativeAdContainer.container.removeView(kwAdView);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                nativeAdContainer.container.addView(kwAdView, params);
            } catch (Exception e) {

            }
        }

        @Override
        public void showDislikeDialog() {

        }

        @Override
        protected void onDestroy() {
            mFeedAd = null;
            mContext = null;
        }

        @Override
        public long getExpiredTime() {
            // 30 × 60 × 1000 = 1,800,000 ms.
            return 30 * 60 * 1000L;
        }

        @Override
        public void setContentNative(KsFeedAd ksFeedAd) {
            // The material type falls back to image unless the request parameters name one, and
            // the ad is built as express and not banner; a null ad builds nothing.
            if (ksFeedAd != null) {
                AdMaterialType materialType = AdMaterialType.AD_TYPE_IMAGE;
                if (mBaseAdParameter.materialType != null) {
                    materialType = mBaseAdParameter.materialType;
                }

                new BaseNativeAd.Builder(this, mBaseAdParameter)
                        .setBanner(false)
                        .setExpressAd(true)
                        .setMaterialType(materialType)
                        .build();
            }
        }

    }

    static class KwadNativeExpressAdLoader extends NativeAdLoader<KsFeedAd> {

        KwadNativeExpressAdLoader(Context context, AdRequestParams adRequestParams, AdLoadCallback loadListener) {
            super(context, adRequestParams, loadListener);
        }

        @Override
        public BaseNativeAd<KsFeedAd> onHulkAdSucceed(KsFeedAd ksFeedAd) {
            return new KwadStaticNativeExpressAd(mContext, this, ksFeedAd);
        }

        @Override
        public void onHulkAdLoad() {
            loadNativeAd();
        }

        /**
         * Checks run in a fixed order (SDK init, empty id, current activity, numeric id), and each
         * failure calls fail and returns. Every call therefore ends in exactly one fail or one SDK
         * request. For example, "12ab" passes the empty check but fails parsing, and it is
         * reported with the same PLACEMENTID_EMPTY code.
         */
        private void loadNativeAd() {
            SdkInitializer.init(mContext);

            if (!SdkInitializer.isInit()) {
                AdError adError = new AdError(AdErrorCode.KW_SDK_NOT_INIT.code, AdErrorCode.KW_SDK_NOT_INIT.message);
                fail(adError, adError.message);
                return;
            }

            if (TextUtils.isEmpty(placementId)) {
                AdError adError = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(adError, adError.message);
                return;
            }

            // The activity is only checked for presence here; it is not passed to the request.
            WeakReference<Activity> activityRef = AppActivityTracker.getInstance().getActivityRef();

            if (activityRef == null || activityRef.get() == null) {
                AdError adError = new AdError(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.message);
                fail(adError, adError.message);
                return;
            }


            long placeIdLong = 0;
            try {
                placeIdLong = Long.parseLong(placementId);
            } catch (Exception e) {
                AdError adError = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(adError, adError.message);
                return;
            }


            // adNum(1) asks for a single ad, and only the first list entry is used below.
            KsScene scene = new KsScene.Builder(placeIdLong)
                    .adNum(1)
                    .build();


            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {

                @Override
                public void onError(int code, String msg) {
                    AdError adError = Converts.convertErrorCode(code, msg);
                    // The SDK code and text become the fail message, e.g. code 40003 with "no ad"
                    // gives "kw:40003:no ad".
                    fail(adError, "kw:" + code + ":" + msg);
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> adList) {
                    if (adList != null && !adList.isEmpty()) {
                        succeed(adList.get(0));
                    } else {
                        // A null or empty list counts as no fill, and the no-fill code string is
                        // passed where the other paths pass a message.
                        fail(new AdError(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message), AdErrorCode.NETWORK_NO_FILL.code);
                    }
                }
            });

        }

        @Override
        public boolean onHulkAdError(AdError error) {
            return false;
        }

        @Override
        public void onHulkAdDestroy() {

        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_NATIVE;
        }
    }

}
