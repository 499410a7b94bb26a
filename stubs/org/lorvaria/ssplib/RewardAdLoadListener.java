/* Stand-in for the MeiShu SSP ad SDK's RewardAdLoadListener (no SDK is to be had here): the reward loader's load listener. */
package org.lorvaria.ssplib;

public interface RewardAdLoadListener {
    void loadSuccess(SspRewardAd rewardAd);

    void loadFailed(String msg, int code);
}
