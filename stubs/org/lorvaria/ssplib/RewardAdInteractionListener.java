/* Stand-in for the MeiShu SSP ad SDK's RewardAdInteractionListener (no SDK is to be had here): the reward ad's event listener. */
package org.lorvaria.ssplib;

public interface RewardAdInteractionListener {
    void onAdReward();

    void onAdDisplay();

    void onAdClose();

    void onAdClick();
}
