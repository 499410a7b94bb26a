/*
 * Adapts Kwad reward video ads to the mediation framework. loadAd creates a KwadStaticRewardAd and
 * keeps it so destroy can forward to it. Its onHulkAdLoad checks SDK init, then posts to the main
 * thread, where it parses the placement id and requests one reward video. The first returned ad is
 * kept in ksRewardVideoAd and passed to succeed. show also runs on the main thread: it needs a
 * loaded ad and a current activity, attaches a listener that turns playback events into notify
 * calls, then starts playback.
 */
package org.lorvaria.mediation.kwad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import clean.AdError;
import clean.AdErrorCode;
import clean.AdStyle;
import clean.AppActivityTracker;
import clean.RewardAd;
import clean.RewardAdListener;
import clean.SdkInitializer;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.lang.ref.WeakReference;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseAdParameter;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.kwad.adapter.util.Converts;
import org.lorvaria.mediation.openapi.EmptyHolder;

public class KwadRewardAd extends BaseCustomNetWork<BaseAdParameter, RewardAdListener> {
    private static final String TAG = "Hulk.KwadRewardAd";
    private static final boolean DEBUG = false;

    /**
     * Only the ad from the latest loadAd is kept, so destroy reaches only that one.
     */
    private KwadStaticRewardAd kwadStaticRewardAd;

    @Override
    public String getSourceTag() {
        return "kw";
    }

    @Override
    public String getSourceParseTag() {
        return "kwr";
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
    public void loadAd(Context context, BaseAdParameter baseAdParameter, RewardAdListener listener) {
        kwadStaticRewardAd = new KwadStaticRewardAd(context, baseAdParameter, listener);
        kwadStaticRewardAd.load();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        SdkInitializer.init(context);
    }

    @Override
    public void destroy() {
        if(kwadStaticRewardAd != null) {
            kwadStaticRewardAd.destroy();
        }
    }

    static class KwadStaticRewardAd extends RewardAd<KsRewardVideoAd> {

        private KsRewardVideoAd ksRewardVideoAd;

        /**
         * Bound to the main looper, so the SDK request and the show run on the main thread
         * whatever thread calls load or show.
         */
        private Handler uiHandler = new Handler(Looper.getMainLooper());

        public KwadStaticRewardAd(Context context, BaseAdParameter baseAdParameter, RewardAdListener adSourceListener) {
            super(context, baseAdParameter, adSourceListener);
        }

        @Override
        public RewardAd<KsRewardVideoAd> onHulkAdSucceed(KsRewardVideoAd ksrewardVideoAd) {
            return this;
        }

        @Override
        public void setContentAd(KsRewardVideoAd ksrewardVideoAd) {


        }

        @Override
        public void onHulkAdLoad() {
            SdkInitializer.init(mContext);

            // This check runs before posting, so an uninitialised SDK fails at once on the
            // caller's thread; every later failure arrives from the main thread.
            if (!SdkInitializer.isInit()) {
                AdError adError = new AdError(AdErrorCode.KW_SDK_NOT_INIT.code, AdErrorCode.KW_SDK_NOT_INIT.message);
                fail(adError, adError.message);
                return;
            }

            // The try covers only the post call, not the runnable, which runs later.
            try {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Long placementIdValue;
                        try {
                            // Long.valueOf throws NumberFormatException for a null or non-numeric
                            // id such as "12ab", reported as PLACEMENTID_EMPTY.
                            placementIdValue = Long.valueOf(mPlacementId);
                        } catch (NumberFormatException e) {
                            AdError adError = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                            fail(adError, adError.message);
                            return;
                        }
                        KsScene scene = new KsScene.Builder(placementIdValue)
                                .adNum(1)
                                .build();
                        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                            @Override
                            public void onError(int code, String msg) {
                                AdError adError = Converts.convertErrorCode(code, msg);
                                fail(adError, "kw:" + code +":" +msg);
                            }

                            @Override
                            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                                if(adList != null && adList.size() > 0) {
                                    // Stored before succeed, so isAdLoaded can already be true
                                    // while succeed runs.
                                    ksRewardVideoAd = adList.get(0);
                                    succeed(ksRewardVideoAd);
                                }else {
                                    fail(new AdError(AdErrorCode.NETWORK_NO_FILL.code, AdErrorCode.NETWORK_NO_FILL.message), AdErrorCode.NETWORK_NO_FILL.code);
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public boolean onHulkAdError(AdError error) {
            return false;
        }

        @Override
        public boolean isAdLoaded() {
            // Also asks the SDK via isAdEnable, so an ad can stop counting as loaded after its
            // load succeeded.
            return ksRewardVideoAd != null && ksRewardVideoAd.isAdEnable();
        }

        @Override
        public void onHulkAdDestroy() {

        }

        @Override
        public void show() {
            // If the ad is not loaded when the runnable runs, show does nothing and reports
            // nothing.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(isAdLoaded()) {

                        WeakReference<Activity> activityWeakReference = AppActivityTracker.getInstance().getActivityRef();
                        if(activityWeakReference != null && activityWeakReference.get() != null) {
                            // A new listener is attached on every show; play errors and play end
                            // are not reported, display comes from play start, and the reward from
                            // onRewardVerify.
                            ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    notifyAdClicked();
                                }

                                @Override
                                public void onPageDismiss() {
                                    notifyAdDismissed();
                                }

                                @Override
                                public void onVideoPlayError(int code, int extra) {

                                }

                                @Override
                                public void onVideoPlayEnd() {

                                }

                                @Override
                                public void onVideoPlayStart() {
                                    notifyAdDisplayed();
                                }

                                @Override
                                public void onRewardVerify() {

                                    notifyRewarded(new EmptyHolder());
                                }
                            });
                            // Reported only once the activity is confirmed and the listener is in
                            // place, immediately before playback is requested.
                            notifyCallShowAd();
                            ksRewardVideoAd.showRewardVideoAd(activityWeakReference.get(), null);
                        }else {
                            // A missing activity at show time goes through fail, with the error
                            // code passed as the message.
                            fail(new AdError(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.message), AdErrorCode.ACTIVITY_EMPTY.code);
                        }
                    }
                }
            });
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_REWARD;
        }
    }

}
