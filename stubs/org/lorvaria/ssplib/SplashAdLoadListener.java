/* Stand-in for the MeiShu SSP ad SDK's SplashAdLoadListener (no SDK is to be had here): the splash loader's load listener. */
package org.lorvaria.ssplib;

public interface SplashAdLoadListener {
    void onAdLoaded(SspSplashAd splashAd);

    void onFailed(int code, String msg);
}
