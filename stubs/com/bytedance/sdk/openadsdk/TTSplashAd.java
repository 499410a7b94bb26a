/* Stand-in for the Pangolin ad SDK's TTSplashAd (no SDK is to be had here): a splash ad whose view the app places on screen. */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    View getSplashView();
}
