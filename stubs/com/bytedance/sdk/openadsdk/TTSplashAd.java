/* Stand-in for the Pangolin ad SDK's TTSplashAd (no SDK is to be had here): a splash ad, held by the app as a type only. */
package com.bytedance.sdk.openadsdk;

public interface TTSplashAd {
}
