/* Stand-in for the MeiShu SSP ad SDK's SspInterstitialAd (no SDK is to be had here): the loaded interstitial ad. */
package org.lorvaria.ssplib;

import android.app.Activity;

public interface SspInterstitialAd {
    void show(Activity activity);
}
