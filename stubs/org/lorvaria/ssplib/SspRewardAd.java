/* Stand-in for the MeiShu SSP ad SDK's SspRewardAd (no SDK is to be had here): showing (once) plays the video through on the main looper: onAdDisplay, onAdReward, onAdClose. */
package org.lorvaria.ssplib;

import android.os.Handler;
import android.os.Looper;

public class SspRewardAd {
    private final AdInfo info;
    private RewardAdInteractionListener listener;
    private boolean shown;

    SspRewardAd(AdInfo info) {
        this.info = info;
    }

    public AdInfo getAdInfo() {
        return info;
    }

    public void setRewardAdListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (shown) {
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            listener.onAdDisplay();
            listener.onAdReward();
            listener.onAdClose();
        });
    }
}
