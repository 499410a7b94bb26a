/* Stand-in for the MeiShu SSP ad SDK's InterstitialAdLoadListener (no SDK is to be had here): the interstitial loader's load listener. */
package org.lorvaria.ssplib;

public interface InterstitialAdLoadListener {
    void loadSuccess(SspInterstitialAdImpl ad);

    void loadFail(String msg, int code);
}
