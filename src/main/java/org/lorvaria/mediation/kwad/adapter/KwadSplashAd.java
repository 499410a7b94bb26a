/*
 * Adapts Kwad splash screen ads to the mediation framework. loadAd creates a KwadStaticSplashAd
 * and keeps it for destroy. onHulkAdLoad checks SDK init, parses the placement id and requests a
 * splash ad. The delivered ad is stored, passed to succeed, and marked loaded. Loaded ads may be
 * cached for up to three hours. show asks the ad for a Fragment whose listener maps SDK events to
 * notify calls, then adds it to the container through the activity's support FragmentManager,
 * reporting a skip whenever it cannot display.
 */
package org.lorvaria.mediation.kwad.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import clean.AdError;
import clean.AdErrorCode;
import clean.AdStyle;
import clean.SdkInitializer;
import clean.SplashAd;
import clean.SplashAdListener;
import clean.SplashAdParameter;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.kwad.R;
import org.lorvaria.mediation.kwad.adapter.util.Converts;

public class KwadSplashAd extends BaseCustomNetWork<SplashAdParameter, SplashAdListener> {
    private static final String TAG = "Hulk.KwadSplashAd";
    private static final boolean DEBUG = false;
    private KwadStaticSplashAd mSplashAd;

    @Override
    public String getSourceTag() {
        return "kw";
    }

    @Override
    public String getSourceParseTag() {
        return "kws";
    }

    @Override
    public boolean isSupport() {
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    @Override
    public void loadAd(Context context, SplashAdParameter adParameter, SplashAdListener baseAdSourceListener) {
        mSplashAd = new KwadStaticSplashAd(context, adParameter, baseAdSourceListener);
        mSplashAd.load();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        SdkInitializer.init(context);
    }

    @Override
    public void destroy() {
        if (mSplashAd != null) {
            mSplashAd.destroy();
        }
    }

    static class KwadStaticSplashAd extends SplashAd<KsSplashScreenAd> {
        private static final int AD_TIMEOUT = 3000;
        /**
         * isAdLoaded needs both this flag and splashAd to be set.
         */
        private boolean isAdLoad = false;
        private boolean isAdSkip = false;
        private KsSplashScreenAd splashAd;

        public KwadStaticSplashAd(Context context, SplashAdParameter splashAdParameter, SplashAdListener adLoadListener) {
            super(context, splashAdParameter, adLoadListener);
            this.mContext = context;
        }

        @Override
        public SplashAd<KsSplashScreenAd> onHulkAdSucceed(KsSplashScreenAd ksSplashScreenAd) {
            return this;
        }

        @Override
        public void setContentAd(KsSplashScreenAd ksSplashScreenAd) {

        }

        @Override
        public void onHulkAdLoad() {
            SdkInitializer.init(mContext);

            // Fails before the placement id is read, so an uninitialised SDK is reported even for
            // a bad id.
            if (!SdkInitializer.isInit()) {
                AdError adError = new AdError(AdErrorCode.KW_SDK_NOT_INIT.code, AdErrorCode.KW_SDK_NOT_INIT.message);
                fail(adError, adError.message);
                return;
            }


            long placeId;

            try {
                placeId = Long.parseLong(mPlacementId);
            } catch (NumberFormatException e) {
                // A non-numeric or null id is reported as AD_UNITID_EMPTY here, while the feed and
                // reward adapters use PLACEMENTID_EMPTY.
                AdError adError = new AdError(AdErrorCode.AD_UNITID_EMPTY.code, AdErrorCode.AD_UNITID_EMPTY.message);
                fail(adError, adError.message);
                return;
            }

            // No ad count is set; this listener receives a single ad rather than a list.
            KsScene scene = new KsScene.Builder(placeId)
                    .build();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

                @Override
                public void onError(int code, String msg) {
                    AdError adError = Converts.convertErrorCode(code, msg);
                    fail(adError, "kw:" + code + ":" + msg);
                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                    splashAd = ksSplashScreenAd;
                    succeed(ksSplashScreenAd);
                    isAdLoad = true;
                }
            });
        }

        @Override
        public boolean onHulkAdError(AdError error) {
            return false;
        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoad && splashAd != null;
        }

        @Override
        public void onHulkAdDestroy() {

        }

        /**
         * 3 × 3,600,000 = 10,800,000 ms.
         */
        @Override
        public long getExpiredTime() {
            // Much longer than the 30 minutes used for feed ads. Caching is allowed below.
            return 3 * DateUtils.HOUR_IN_MILLIS;
        }

        @Override
        public boolean isAllowAddCache() {
            return true;
        }

        @Override
        public void show(ViewGroup container) {
            // A null container returns before notifyCallShowAd, so no show attempt is counted.
            if (container == null) {
                return;
            }

            notifyCallShowAd();

            // Existing children are cleared before the fragment is added, so the splash is the
            // container's only content.
            container.removeAllViews();
            Fragment fragment = splashAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                // One flag per listener instance: after the user skips, a later onAdShowEnd
                // returns early, so a skip is never followed by a time-over notice.
                boolean isSkipClicked = false;

                @Override
                public void onAdClicked() {
                    notifyAdClicked();
                }

                @Override
                public void onAdShowError(int code, String extra) {
                    // A show error is reported as a skip, as are a null fragment and a
                    // non-FragmentActivity context below.
                    notifyAdSkip();
                }

                @Override
                public void onAdShowEnd() {
                    if (isSkipClicked) {
                        return;
                    }
                    notifyAdTimeOver();
                }

                @Override
                public void onAdShowStart() {
                    notifyAdDisplayed();
                }

                @Override
                public void onSkippedAd() {
                    isSkipClicked = true;
                    notifyAdSkip();
                }
            });

            if (fragment == null) {
                notifyAdSkip();
                return;
            }

            // Requires the container's own context to be a FragmentActivity; a plain Activity or a
            // wrapping context fails this check and counts as a skip.
            if (container.getContext() instanceof FragmentActivity) {

                FragmentManager fragmentManager = ((FragmentActivity) container.getContext()).getSupportFragmentManager();
                // A fragment transaction needs a container id, so a view without one gets
                // R.id.ke_splash_container.
                if (container.getId() == View.NO_ID) {
                    container.setId(R.id.ke_splash_container);
                }
                int containerId = container.getId();
                // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
                // after the activity has saved its state; the add itself runs asynchronously.
                fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
            } else {
                notifyAdSkip();
            }
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_SPLASH;
        }
    }

}
