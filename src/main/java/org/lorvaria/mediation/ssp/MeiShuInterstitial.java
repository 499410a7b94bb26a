/*
 * Adapts the ssplib interstitial SDK to the mediation framework's custom-network contract. The
 * outer class calls MeiShuInit's initSsp in init and reports support by probing for
 * org.lorvaria.ssplib.an. Each loadAd call creates a fresh MeiShuStaticInterstitialAd and starts
 * its load. The inner class builds an object of type an for the placement and reports the result
 * through succeed or fail. It then relays impression, click and close events to the base class
 * notify methods, and show needs both a successful load and a live Activity.
 */
package org.lorvaria.mediation.ssp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import clean.AdStyle;
import clean.AdError;
import clean.AdErrorCode;
import clean.AppActivityTracker;
import clean.BaseInterstitialAd;
import clean.InterstitialAdLoadCallback;
import clean.PlacementConfig;

import java.lang.ref.WeakReference;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.base.InterstitialAdParameter;
import org.lorvaria.mediation.ssp.init.MeiShuInit;
import org.lorvaria.ssplib.SspInterstitialAdImpl;
import org.lorvaria.ssplib.an;
import org.lorvaria.ssplib.SspInterstitialAd;
import org.lorvaria.ssplib.InterstitialAdInteractionListener;
import org.lorvaria.ssplib.InterstitialAdLoadListener;

public class MeiShuInterstitial extends BaseCustomNetWork<InterstitialAdParameter, InterstitialAdLoadCallback> {
    public static final String TAG = "MeiShuInterstitial";
    public static final boolean DEBUG = false;
    /**
     * Holds only the most recent load, since each loadAd replaces it, so the outer destroy reaches
     * only the latest wrapper.
     */
    private MeiShuStaticInterstitialAd interstitialAd;

    @Override
    public void init(Context context) {
        super.init(context);
        MeiShuInit.getInstance(context).initSsp();
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public boolean isSupport() {
        try {
            // Support rests only on whether the class can be loaded; ClassNotFoundException or a
            // linkage error is swallowed by the Throwable catch and yields false.
            Class clazz = Class.forName("org.lorvaria.ssplib.an");
            if (clazz != null) {
                return true;
            }

        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, InterstitialAdParameter requestParams, InterstitialAdLoadCallback callback) {
        interstitialAd = new MeiShuStaticInterstitialAd(context, requestParams, callback);
        interstitialAd.load();
    }

    @Override
    public String getSourceParseTag() {
        // The three ssp adapters share the source tag "ssp" and differ by parse tag: "ssp1" here,
        // "sspn" for native and "sps" for splash.
        return "ssp1";
    }

    @Override
    public String getSourceTag() {
        return "ssp";
    }


    static class MeiShuStaticInterstitialAd extends BaseInterstitialAd<SspInterstitialAd> {
        private Context mContext;
        private an interstitialAdLoader;
        private SspInterstitialAd interstitialAd;
        private boolean isLoaded;

        public MeiShuStaticInterstitialAd(Context context, InterstitialAdParameter requestParams, InterstitialAdLoadCallback interstitialAdCallback) {
            super(context, requestParams, interstitialAdCallback);
            mContext = context;
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_INTERSTITIAL;
        }

        @Override
        public BaseInterstitialAd<SspInterstitialAd> onHulkAdSucceed(SspInterstitialAd ad) {
            return MeiShuStaticInterstitialAd.this;
        }

        @Override
        public void setContentAd(SspInterstitialAd ad) {

        }

        @Override
        public void onHulkAdLoad() {

            // An empty placement id fails at once with PLACEMENTID_EMPTY, and no object of type an
            // is created.
            if (TextUtils.isEmpty(getPlacementId())) {
                AdError hulkError = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(hulkError, hulkError.message);
            } else {
                // A package name configured for this placement selects the four-argument
                // constructor of an; with none, the three-argument form is used.
                String packageName =
                        PlacementConfig.getInstance(mContext).getPackageName(getPlacementId());
                if (TextUtils.isEmpty(packageName)) {
                    interstitialAdLoader = new an(mContext, mBaseAdParameter.adPositionId, getPlacementId());
                } else {
                    interstitialAdLoader = new an(mContext, mBaseAdParameter.adPositionId, getPlacementId(), packageName);
                }
                loadInterstitial();
            }
        }

        private void loadInterstitial() {
            interstitialAdLoader.loadAd(new InterstitialAdLoadListener() {
                @Override
                public void loadSuccess(SspInterstitialAdImpl ad) {
                    // The flag and the ad are stored before succeed, so any isAdLoaded or show
                    // reached from succeed already sees the loaded ad.
                    isLoaded = true;
                    interstitialAd = ad;
                    succeed(ad);
                    // Title, description and icon URL are copied into the request parameters only
                    // when both the parameters and the ad's AdInfo exist.
                    if (mBaseAdParameter != null && ad.getAdInfo() != null) {
                        mBaseAdParameter.adTitle = ad.getAdInfo().getTitle();
                        mBaseAdParameter.adDescription = ad.getAdInfo().getDescription();
                        mBaseAdParameter.adIconUrl = ad.getAdInfo().getIconUrl();
                    }
                    // Maps SDK callbacks onto the base class: impression becomes displayed, click
                    // becomes clicked and close becomes dismissed.
                    ad.setInteractionListener(new InterstitialAdInteractionListener() {

                        @Override
                        public void onImpression() {
                            notifyAdDisplayed();
                        }

                        @Override
                        public void onClick() {
                            notifyAdClicked();
                        }

                        @Override
                        public void onClose() {
                            notifyAdDismissed();
                        }
                    });
                }

                @Override
                public void loadFail(String msg, int code) {
                    isLoaded = false;
                    // MeiShuInit.getErrorCode turns the SDK code and message into an AdError, and
                    // the text keeps both; for example, code 3 with message "no ad" becomes
                    // "ssp:3:no ad".
                    fail(MeiShuInit.getErrorCode(code, msg), "ssp:" + code + ":" + msg);
                }
            });
        }


        @Override
        public void onHulkAdDestroy() {
            // Destroys the object of type an only if onHulkAdLoad got far enough to create it.
            if (interstitialAdLoader != null) {
                interstitialAdLoader.destroy();
            }
        }

        @Override
        public boolean onHulkAdError(AdError hulkError) {
            return false;
        }

        @Override
        public boolean isAdLoaded() {
            return isLoaded;
        }

        @Override
        public void show() {
            // The ad is shown on the Activity currently held by AppActivityTracker; if the
            // reference or its Activity is gone, show returns before notifyCallShowAd is sent.
            WeakReference<Activity> weakReference =
                    AppActivityTracker.getInstance().getActivityRef();
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            notifyCallShowAd();
            interstitialAd.show(weakReference.get());
        }

    }
}
