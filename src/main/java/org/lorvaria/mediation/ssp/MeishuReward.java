/*
 * Adds a rewarded video source to the mediation framework in the same shape as the native source.
 * init starts the shared MeiShuInit setup, loadAd makes a MeishuStaticRewardAd for each request,
 * and destroy forwards to it. That ad checks the placement id, builds an az with or without a
 * configured package name, and loads through it. On success it keeps the SspRewardAd, marks itself
 * loaded, copies title, description and icon URL into the request parameters and forwards reward,
 * display, close and click events; show acts only after that success.
 */
package org.lorvaria.mediation.ssp;

import android.content.Context;
import android.text.TextUtils;

import clean.AdError;
import clean.AdErrorCode;
import clean.AdStyle;
import clean.PlacementConfig;
import clean.RewardAd;
import clean.RewardAdListener;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.base.RewardAdParameter;
import org.lorvaria.mediation.openapi.EmptyHolder;
import org.lorvaria.mediation.ssp.init.MeiShuInit;
import org.lorvaria.ssplib.RewardAdInteractionListener;
import org.lorvaria.ssplib.RewardAdLoadListener;
import org.lorvaria.ssplib.SspRewardAd;
import org.lorvaria.ssplib.az;

public class MeishuReward extends BaseCustomNetWork<RewardAdParameter, RewardAdListener> {
    private static final String TAG = "Hulk.MeishuReward";
    private static final boolean DEBUG = false;
 private MeishuStaticRewardAd mMeishuStaticRewardAd;

    @Override
    public void init(Context context) {
        super.init(context);
        MeiShuInit.getInstance(context).initSsp();
    }

    @Override
    public void loadAd(Context context, RewardAdParameter adRequestParams, RewardAdListener loadCallback) {
        // Each load replaces the stored ad, so destroy reaches only the latest one.
        mMeishuStaticRewardAd = new MeishuStaticRewardAd(context, adRequestParams, loadCallback);
        mMeishuStaticRewardAd.load();
    }

    @Override
    public void destroy() {
        if (mMeishuStaticRewardAd != null){
            mMeishuStaticRewardAd.destroy();
        }
    }

    @Override
    public boolean isSupport() {
        try {
            // Support depends only on whether this class name resolves; any Throwable from the
            // lookup makes the method return false.
            Class<?> aClass = Class.forName("org.lorvaria.ssplib.az");
            if (aClass != null) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public String getSourceParseTag() {
        return "sspr";
    }

    @Override
    public String getSourceTag() {
        return "ssp";
    }

     static class MeishuStaticRewardAd extends RewardAd<SspRewardAd>{
        private Context mContext;
        private SspRewardAd mRewardAd;
        private az rewardAdLoader;
        /**
         * Set true on a load success and false on a failure. It starts false, so isAdLoaded
         * reports false until the load listener answers.
         */
        private boolean isLoaded;

        public MeishuStaticRewardAd(Context context, RewardAdParameter adRequestParams, RewardAdListener loadCallback) {
            super(context, adRequestParams, loadCallback);
            this.mContext = context;
        }

        @Override
        public RewardAd<SspRewardAd> onHulkAdSucceed(SspRewardAd rewardAd) {
            // Returns itself rather than a wrapper, since the loaded SspRewardAd is kept in
            // mRewardAd by the load listener.
            return this;
        }

        @Override
        public void setContentAd(SspRewardAd rewardAd) {

        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_REWARD;
        }

        @Override
        public boolean onHulkAdError(AdError adError) {
            return false;
        }

        @Override
        public void onHulkAdLoad() {
            if (TextUtils.isEmpty(getPlacementId())){
                AdError error = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code,AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(error, error.message);
                return;
            }
            String packageName = PlacementConfig.getInstance(mContext).getPackageName(getPlacementId());
            if (TextUtils.isEmpty(packageName)) {
                // Without a configured package name the three-argument az constructor is used;
                // otherwise the name goes in as a fourth argument.
                rewardAdLoader = new az(mContext,mBaseAdParameter.adPositionId, getPlacementId());
            }else {
                rewardAdLoader = new az(mContext,mBaseAdParameter.adPositionId, getPlacementId(),packageName);
            }
            loadRewardAd();
        }

        @Override
        public boolean isAdLoaded() {
            return isLoaded;
        }

        @Override
        public void show() {
            // Before a successful load mRewardAd is null, and show does nothing, not even
            // notifyCallShowAd.
            if (mRewardAd != null){
                notifyCallShowAd();
                mRewardAd.show();
            }
        }

        @Override
        public void onHulkAdDestroy() {
            // Destroys the loader, not mRewardAd. It is still null when onHulkAdLoad stopped early
            // on an empty placement id.
            if (rewardAdLoader != null){
                rewardAdLoader.destroy();
            }
        }

        private void loadRewardAd(){
            rewardAdLoader.loadAd(new RewardAdLoadListener() {
                @Override
                public void loadSuccess(SspRewardAd loadedAd) {
                    isLoaded = true;
                    mRewardAd = loadedAd;
                    succeed(mRewardAd);
                    // The ad info is copied only after succeed, and only when both the parameter
                    // object and getAdInfo are non-null.
                    if (mBaseAdParameter != null && loadedAd.getAdInfo() != null) {
                        mBaseAdParameter.adTitle = loadedAd.getAdInfo().getTitle();
                        mBaseAdParameter.adDescription = loadedAd.getAdInfo().getDescription();
                        mBaseAdParameter.adIconUrl = loadedAd.getAdInfo().getIconUrl();
                    }
                    // Forwards the four playback events to the framework; a reward carries a new
                    // EmptyHolder.
                    mRewardAd.setRewardAdListener(new RewardAdInteractionListener() {
                        @Override
                        public void onAdReward() {
                            notifyRewarded(new EmptyHolder());
                        }

                        @Override
                        public void onAdDisplay() {
                            notifyAdDisplayed();
                        }

                        @Override
                        public void onAdClose() {
                            notifyAdDismissed();
                        }

                        @Override
                        public void onAdClick() {
                            notifyAdClicked();
                        }

                    });
                }

                @Override
                public void loadFailed(String msg, int code) {
                    isLoaded = false;
                    // The error text has the same "ssp:code:msg" form as the native source, so
                    // code 3 with "timeout" gives "ssp:3:timeout".
                    fail(MeiShuInit.getErrorCode(code, msg), "ssp:" + code + ":" + msg);
                }
            });
        }

        @Override
        public long getExpiredTime() {
            // 3600 * 1000 = 3,600,000 ms, a one-hour lifetime, half that of the native banner.
            return  3600*1000;
        }
    }
}
