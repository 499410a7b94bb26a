/*
 * Connects Baidu's reward video SDK to the mediation layer. The adapter keeps the
 * BaiduStaticRewardAd from its latest loadAd call so that destroy can reach it. That ad checks the
 * placement id and ad size and creates a RewardVideoAd bound to the rewardVideoAdListener field.
 * It counts as loaded only once the SDK reports the video downloaded. show() plays it at most once
 * per load, and the listener turns completion, display, click, close and failure callbacks into
 * mediation notifications.
 */
package org.lorvaria.mediation.baidu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import clean.AdError;
import clean.AdErrorCode;
import clean.AdStyle;
import clean.AppActivityTracker;
import clean.RewardAd;
import clean.RewardAdListener;
import clean.ResolveAdData;

import com.baidu.mobads.rewardvideo.RewardVideoAd;

import java.lang.ref.WeakReference;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.base.RewardAdParameter;
import org.lorvaria.mediation.openapi.EmptyHolder;

public class BaiduRewardAd extends BaseCustomNetWork<RewardAdParameter, RewardAdListener> {

  private static final String TAG = "Hulk.BaiduRewardAd";
  private static final boolean DEBUG = false;

  private BaiduStaticRewardAd mBaiduStaticRewardAd;

  @Override
  public void init(Context context) {
    super.init(context);
    BaiduInitHelper.init(context);
  }

  /**
   * Probes for RewardVideoAd by name; any Throwable means the network is not supported.
   */
  @Override
  public boolean isSupport() {

    try {
      Class<?> aClass = Class.forName("com.baidu.mobads.rewardvideo.RewardVideoAd");
      if (aClass != null) {
        return true;
      }
    } catch (Throwable e) {
    }
    return false;
  }

  /**
   * Only the most recent ad is kept, and it is the one that destroy() reaches.
   */
  @Override
  public void loadAd(Context context, RewardAdParameter rewardAdParameter,
      RewardAdListener baseAdLoadManager) {
    mBaiduStaticRewardAd = new BaiduStaticRewardAd(context, rewardAdParameter, baseAdLoadManager);
    mBaiduStaticRewardAd.load();
  }

  @Override
  public void destroy() {
    if (mBaiduStaticRewardAd != null) {
      mBaiduStaticRewardAd.destroy();
    }
  }

  @Override
  public String getSourceParseTag() {
    return "bdr";
  }

  @Override
  public String getSourceTag() {
    return "bd";
  }

  static class BaiduStaticRewardAd extends RewardAd<RewardVideoAd> {

    private RewardVideoAd mRewardVideoAd;
    /**
     * Set by onVideoDownloadSuccess and cleared at the start of each load and after each show, so
     * isAdLoaded is true only between a download and the next show.
     */
    private boolean isAdLoad = false;

    public BaiduStaticRewardAd(Context context, RewardAdParameter adRequestParams,
        RewardAdListener preLoadListener) {
      super(context, adRequestParams, preLoadListener);
      mContext = context;
    }

    @Override
    public AdStyle onHulkAdStyle() {
      return AdStyle.TYPE_INTERSTITIAL;
    }

    @Override
    public ResolveAdData getResolveAdData() {

      if (mResolveAdData == null) {
        mResolveAdData =
            BaiduInitHelper.getBaiduStaticRewardAdvertiserInfo(mRewardVideoAd, mBaseAdParameter);
      }
      return mResolveAdData;
    }

    @Override
    public void onHulkAdLoad() {

      if (TextUtils.isEmpty(mPlacementId)) {
        AdError adError =
            new AdError(AdErrorCode.PLACEMENTID_EMPTY.code,
                AdErrorCode.PLACEMENTID_EMPTY.message);
        fail(adError, adError.message);
        return;
      }
      // Cleared before the request so that an earlier download does not count for this load.
      isAdLoad = false;
      loadRewardAd(mPlacementId);
    }

    private void loadRewardAd(String placementId) {

      // A null mAdSize fails with ADSIZE_EMPTY even though the size is not passed to
      // RewardVideoAd.
      if (mAdSize == null) {
        AdError adError = new AdError(AdErrorCode.ADSIZE_EMPTY.code,
            AdErrorCode.ADSIZE_EMPTY.message);
        fail(adError, adError.message);
        return;
      }

      mRewardVideoAd = new RewardVideoAd(mContext, placementId, rewardVideoAdListener, false);
      mRewardVideoAd.load();
    }

    @Override
    public long getExpiredTime() {
      // Lifetime is 1000*60*60 = 3,600,000 ms, one hour, twice that of the native and splash ads.
      return 1000 * 60 * 60;
    }

    @Override
    public RewardAd<RewardVideoAd> onHulkAdSucceed(RewardVideoAd rewardVideoAd) {
      // Returns itself because the loader and the ad are one object.
      mRewardVideoAd = rewardVideoAd;
      return this;
    }

    @Override
    public boolean isAdLoaded() {
      return isAdLoad;
    }

    @Override
    public void onHulkAdDestroy() {

    }

    @Override
    public boolean onHulkAdError(AdError error) {
      return false;
    }

    @Override
    public void show() {

      // With no tracked activity nothing is shown, yet isAdLoad is still cleared, so showing again
      // needs a new load.
      if (mRewardVideoAd != null && isAdLoad) {
        WeakReference<Activity> activityRef = AppActivityTracker.getInstance().getActivityRef();
        if (activityRef != null && activityRef.get() != null) {
          notifyCallShowAd();
          mRewardVideoAd.show();
        }
        isAdLoad = false;
      }
    }

    @Override
    public void setContentAd(RewardVideoAd rewardVideoAd) {

    }

    /**
     * Built as a field initializer, so it exists before loadRewardAd passes it to the SDK.
     */
    private RewardVideoAd.RewardVideoAdListener rewardVideoAdListener =
        new RewardVideoAd.RewardVideoAdListener() {

          @Override
          public void onVideoDownloadSuccess() {
            // The flag is set before succeed so that isAdLoaded already returns true to anything
            // succeed triggers.
            isAdLoad = true;
            succeed(mRewardVideoAd);
          }

          @Override
          public void onVideoDownloadFailed() {
            AdError adError =
                new AdError(AdErrorCode.UNSPECIFIED.code,
                    AdErrorCode.UNSPECIFIED.message);
            fail(adError, adError.message);
          }

          @Override
          public void playCompletion() {
            // The reward is sent on playback completion with an EmptyHolder payload, apart from
            // the playScale reported at close.
            notifyRewarded(new EmptyHolder());
          }

          @Override
          public void onAdShow() {
            notifyAdDisplayed();
          }

          @Override
          public void onAdClick() {
            notifyAdClicked();
          }

          @Override
          public void onAdClose(float playScale) {
            notifyAdDismissed();
          }

          @Override
          public void onAdFailed(String reason) {
            AdError adError =
                new AdError(AdErrorCode.UNSPECIFIED.code,
                    AdErrorCode.UNSPECIFIED.message);

            // The SDK text is kept in the message, e.g. "bd:" followed by reason.
            fail(adError, "bd:" + reason);
          }
        };
  }
}
