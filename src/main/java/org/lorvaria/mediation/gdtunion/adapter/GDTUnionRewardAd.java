/*
 * Adapts the com.qq.e rewarded video SDK to the mediation layer's reward ad contract. loadAd
 * creates a GDTUnionStaticRewardAd and starts it, and its onHulkAdLoad checks the placement id
 * before building and loading a RewardVideoAD with a listener. The listener turns SDK events into
 * the base class's notifications: a load sets isAdLoad and calls succeed, errors call fail, and
 * show, exposure, reward, click and close are forwarded. show plays the ad at most once per load
 * by clearing that flag.
 */
package org.lorvaria.mediation.gdtunion.adapter;

import android.content.Context;
import android.text.TextUtils;

import clean.AdStyle;
import clean.RewardAd;
import clean.RewardAdListener;
import clean.AdErrorCode;
import clean.ResolveAdData;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.base.RewardAdParameter;
import org.lorvaria.mediation.gdtunion.uitls.GDTHelper;
import org.lorvaria.mediation.openapi.EmptyHolder;

/**
 * Entry point the mediation core uses. It keeps only the ad from the latest loadAd, and destroy
 * acts on that one.
 */
public class GDTUnionRewardAd extends BaseCustomNetWork<RewardAdParameter, RewardAdListener> {
    private static final boolean DEBUG = false;
    private static final String TAG = "Hulk.GDTUnionRewardAd";
    private GDTUnionStaticRewardAd mGDTUnionStaticRewardAd;

    @Override
    public void init(Context context) {
        super.init(context);
        GDTHelper.init(context);
    }

    @Override
    public boolean isSupport() {
        // Class.forName throws when the rewarded video SDK is absent; the Throwable is swallowed
        // and false is returned.
        try {
            Class<?> mClass = Class.forName("com.qq.e.ads.rewardvideo.RewardVideoAD");
            if (mClass != null) {
                return true;
            }
            return false;
        } catch (Throwable e) {

        }
        return false;
    }

    @Override
    public void loadAd(Context context, RewardAdParameter requestParams, RewardAdListener callback) {
        mGDTUnionStaticRewardAd = new GDTUnionStaticRewardAd(context, requestParams, callback);
        mGDTUnionStaticRewardAd.load();
    }

    @Override
    public void destroy() {
        if (mGDTUnionStaticRewardAd != null) {
            mGDTUnionStaticRewardAd.destroy();
        }
    }

    @Override
    public String getSourceParseTag() {
        // "txr" marks the reward variant for parsing, while the network tag "tx" is shared with
        // the express native adapter.
        return "txr";
    }

    @Override
    public String getSourceTag() {
        return "tx";
    }

    /**
     * One object serves as both loader and ad: onHulkAdSucceed returns this, so the instance that
     * loaded is the one that is later shown.
     */
    static class GDTUnionStaticRewardAd extends RewardAd<RewardVideoAD> {


        /**
         * True from onADLoad until show consumes it or a new load resets it, and isAdLoaded
         * reports it directly.
         */
        private boolean isAdLoad = false;
        private RewardVideoAD mRewardVideoAD;

        public GDTUnionStaticRewardAd(Context context, RewardAdParameter requestParams, RewardAdListener rewardAdListener) {
            super(context, requestParams, rewardAdListener);
            this.mContext = context;
        }

        @Override
        public ResolveAdData getResolveAdData() {
            if (mResolveAdData == null) {
                // Parsed once from the current RewardVideoAD and cached in mResolveAdData.
                mResolveAdData = GDTHelper.parseGDTRewardInfo(mRewardVideoAD, mBaseAdParameter);
            }
            return mResolveAdData;
        }

        @Override
        public RewardAd<RewardVideoAD> onHulkAdSucceed(RewardVideoAD rewardVideoAD) {
            return this;
        }

        @Override
        public boolean onHulkAdError(clean.AdError errorInfo) {
            return false;
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_INTERSTITIAL;
        }

        @Override
        public void onHulkAdLoad() {
            // A null or empty placement id fails with PLACEMENTID_EMPTY before the SDK is touched.
            if (TextUtils.isEmpty(mPlacementId)) {
                clean.AdError errorInfo = new clean.AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(errorInfo, errorInfo.message);
            } else {
                // Cleared before each new request, so isAdLoaded stays false until this load's
                // onADLoad.
                isAdLoad = false;
                loadRewardAd(mPlacementId);
            }
        }

        @Override
        public void setContentAd(RewardVideoAD rewardVideoAD) {
        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoad;
        }

        @Override
        public void show() {
            // Plays only when loaded and the SDK ad has not been shown yet. The flag is cleared
            // either way, so a second show() before another load does nothing.
            if (isAdLoad) {
                if (mRewardVideoAD != null && !mRewardVideoAD.hasShown()) {
                    notifyCallShowAd();
                    mRewardVideoAD.showAD();
                }
                isAdLoad = false;
            }

        }

        @Override
        public void onHulkAdDestroy() {
            // Drops the SDK ad reference, so a later show() finds no ad to play.
            if (mRewardVideoAD != null) {
                mRewardVideoAD = null;
            }
        }


        private void loadRewardAd(String placementId) {
            GDTHelper.checkInit(mContext);
            // The field is assigned before loadAD runs, so onADLoad can hand mRewardVideoAD to
            // succeed().
            mRewardVideoAD = new RewardVideoAD(mContext, placementId, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    // The flag is set before succeed, so isAdLoaded is already true when the
                    // success is reported.
                    isAdLoad = true;
                    succeed(mRewardVideoAD);
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onADShow() {
                    notifyAdDisplayed();
                }

                @Override
                public void onADExpose() {
                    notifyAdExposure();
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    // The SDK's reward map is not read; an EmptyHolder is passed on instead.
                    notifyRewarded(new EmptyHolder());
                }

                @Override
                public void onADClick() {
                    notifyAdClicked();
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onADClose() {
                    notifyAdDismissed();
                }

                @Override
                public void onError(AdError adError) {
                    // The message takes the form "tx:<code>:<message>", as in the native express
                    // adapter.
                    clean.AdError errorCode = GDTHelper.getErrorCode(adError);
                    fail(errorCode, "tx:" + adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
            });

            // Starts the asynchronous request, whose outcome reaches the listener above.
            mRewardVideoAD.loadAD();
        }

    }
}
