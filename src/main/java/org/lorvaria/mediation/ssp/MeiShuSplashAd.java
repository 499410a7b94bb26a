/*
 * Adapts the ssplib splash ad SDK to the mediation framework's splash contract. loadAd creates a
 * MeiShutaticSplashAd and starts it, and onHulkAdLoad checks the placement. loadSplashAd then
 * builds an object of type be whose listener stores the SspSplashAd and marks it loaded. show
 * wires skip, time-over, click and impression callbacks and replaces the container's contents with
 * the SDK's splash view. It also clears the loaded flag, so each load is shown at most once, and
 * images inside the view go through the shared ImageLoader.
 */
package org.lorvaria.mediation.ssp;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import clean.AdError;
import clean.AdErrorCode;
import clean.AdStyle;
import clean.PlacementConfig;
import clean.ImageLoader;
import clean.SplashAd;
import clean.SplashAdListener;
import clean.SplashAdParameter;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.ssp.init.MeiShuInit;
import org.lorvaria.ssplib.be;
import org.lorvaria.ssplib.SplashAdInteractionListener;
import org.lorvaria.ssplib.SplashAdLoadListener;
import org.lorvaria.ssplib.SplashImageLoader;
import org.lorvaria.ssplib.SspSplashAd;

public class MeiShuSplashAd extends BaseCustomNetWork<SplashAdParameter, SplashAdListener> {

    private static final boolean DEBUG = false;
    private static final String TAG = "Hulk.MeiShuSplashAd";
    private MeiShutaticSplashAd mMeiShuStaticSplashAd;

    @Override
    public void init(Context context) {
        super.init(context);
        MeiShuInit.getInstance(context).initSsp();
    }

    @Override
    public void destroy() {
        if (mMeiShuStaticSplashAd != null) {
            mMeiShuStaticSplashAd.destroy();
        }
    }

    @Override
    public boolean isSupport() {
        try {
            // Support is decided only by whether org.lorvaria.ssplib.be can be loaded; any
            // Throwable during the lookup yields false.
            Class clazz = Class.forName("org.lorvaria.ssplib.be");
            if (clazz != null) {
                return true;
            }

        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, SplashAdParameter splashAdParameter,
            SplashAdListener splashAdListener) {
        mMeiShuStaticSplashAd =
                new MeiShutaticSplashAd(context, splashAdParameter, splashAdListener);
        mMeiShuStaticSplashAd.load();
    }

    @Override
    public String getSourceParseTag() {
        return "sps";
    }

    @Override
    public String getSourceTag() {
        return "ssp";
    }


    static class MeiShutaticSplashAd extends SplashAd<SspSplashAd> {
        private static final int AD_TIMEOUT = 5000;
        private SspSplashAd mSplashAd;
        /**
         * True from onAdLoaded until show runs or a new load starts; it gates both isAdLoaded and
         * show.
         */
        private boolean isAdLoad = false;
        private be splashAdLoader;


        public MeiShutaticSplashAd(Context context, SplashAdParameter splashAdParameter,
                SplashAdListener splashAdListener) {
            super(context, splashAdParameter, splashAdListener);
            mContext = context;
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_SPLASH;
        }

        @Override
        public void onHulkAdLoad() {
            // An empty placement fails with PLACEMENTID_EMPTY. Otherwise the loaded flag is reset
            // before the new request, so an earlier ad is not reported as ready while this one
            // loads.
            if (TextUtils.isEmpty(mPlacementId)) {
                AdError hulkError = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(hulkError, hulkError.message);
            } else {
                isAdLoad = false;
                loadSplashAd(mPlacementId);
            }
        }

        @Override
        public void onHulkAdDestroy() {

        }

        @Override
        public boolean isAllowAddCache() {
            return true;
        }

        @Override
        public boolean onHulkAdError(AdError hulkError) {
            return false;
        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoad;
        }

        @Override
        public SplashAd<SspSplashAd> onHulkAdSucceed(SspSplashAd iSplashAd) {
            return MeiShutaticSplashAd.this;
        }

        @Override
        public void setContentAd(SspSplashAd iSplashAd) {

        }

        @Override
        public void show(ViewGroup adContainer) {
            // Does nothing unless an ad is loaded and both the container and the SDK ad exist; a
            // second call after a show finds isAdLoad false and returns.
            if (isAdLoad && adContainer != null && mSplashAd != null) {
                // The interaction listener is attached before the splash view is created and
                // added. It maps skip, time-over, click and impression to the matching notify
                // methods.
                mSplashAd.setInteractionListener(new SplashAdInteractionListener() {

                    @Override
                    public void onSkipClick() {
                        notifyAdSkip();
                    }

                    @Override
                    public void onTimeOver() {
                        notifyAdTimeOver();
                    }

                    @Override
                    public void onClick() {
                        notifyAdClicked();
                    }

                    @Override
                    public void onImpression() {
                        notifyAdDisplayed();
                    }
                });
                notifyCallShowAd();
                // Existing children are removed so the splash view becomes the container's only
                // content.
                adContainer.removeAllViews();
                // The SplashImageLoader passed to the SDK routes image loads and cancels through
                // ImageLoader, using this ad's context.
                adContainer.addView(mSplashAd.getSplashView(mContext, new SplashImageLoader() {
                    @Override
                    public void loadImage(String url, ImageView imageView) {
                        ImageLoader.load(mContext, url, imageView);
                    }

                    public void cancel(String url, ImageView imageView) {
                        ImageLoader.clear(mContext, imageView);
                    }
                }));
                isAdLoad = false;
            }
        }

        private void loadSplashAd(String placementId) {
            // Repeats the empty-placement check so the method holds on its own, not only when
            // called from onHulkAdLoad.
            if (TextUtils.isEmpty(placementId)) {
                AdError hulkError = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(hulkError, hulkError.message);
            } else {
                // A configured package name selects the four-argument constructor of be. The
                // instance is kept only in a local variable, not in the splashAdLoader field.
                String packageName =
                        PlacementConfig.getInstance(mContext).getPackageName(placementId);
                be loader;
                if (TextUtils.isEmpty(packageName)) {
                    loader = new be(mContext, mBaseAdParameter.adPositionId, placementId);
                } else {
                    loader = new be(mContext, mBaseAdParameter.adPositionId, placementId,
                            packageName);
                }

                loader.loadAd(new SplashAdLoadListener() {
                    @Override
                    public void onAdLoaded(SspSplashAd splashAd) {
                        // The flag and the ad are stored before succeed, so anything reached from
                        // succeed that calls isAdLoaded or show already sees the ad.
                        isAdLoad = true;
                        mSplashAd = splashAd;
                        succeed(splashAd);
                    }

                    @Override
                    public void onFailed(final int code, final String msg) {
                        // Failures reach fail with an AdError from MeiShuInit.getErrorCode and
                        // text such as "ssp:5:timeout" for code 5 with message "timeout".
                        fail(MeiShuInit.getErrorCode(code, msg), "ssp:" + code + ":" + msg);
                    }
                });
            }
        }

        @Override
        public long getExpiredTime() {
            // Two hours, that is 7,200,000 ms.
            return DateUtils.HOUR_IN_MILLIS * 2;
        }
    }
}
