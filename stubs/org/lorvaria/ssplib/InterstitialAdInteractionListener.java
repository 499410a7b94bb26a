/* Stand-in for the MeiShu SSP ad SDK's InterstitialAdInteractionListener (no SDK is to be had here): the interstitial ad's event listener. */
package org.lorvaria.ssplib;

public interface InterstitialAdInteractionListener {
    void onImpression();

    void onClick();

    void onClose();
}
