/* Stand-in for the MeiShu SSP ad SDK's NativeAdInteractionListener (no SDK is to be had here): the native ad's event listener. */
package org.lorvaria.ssplib;

public interface NativeAdInteractionListener {
    void onImpression();

    void onClick();
}
