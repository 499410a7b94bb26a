/* Stand-in for the MeiShu SSP ad SDK's SplashAdInteractionListener (no SDK is to be had here): the splash ad's event listener. */
package org.lorvaria.ssplib;

public interface SplashAdInteractionListener {
    void onSkipClick();

    void onTimeOver();

    void onClick();

    void onImpression();
}
