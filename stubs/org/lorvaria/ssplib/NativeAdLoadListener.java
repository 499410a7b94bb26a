/* Stand-in for the MeiShu SSP ad SDK's NativeAdLoadListener (no SDK is to be had here): ar answers a native ad, or an ad order when built with asOrder, so a listener overrides the one it gets. */
package org.lorvaria.ssplib;

public interface NativeAdLoadListener {
    default void loadSuccess(SspNativeAd nativeAd) {
    }

    default void loadSuccess(NativeAdOrder adOrder) {
    }

    void loadFail(String msg, int code);
}
