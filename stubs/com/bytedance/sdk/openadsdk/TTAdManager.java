/* Stand-in for the Pangolin ad SDK's TTAdManager (no SDK is to be had here): makes the TTAdNative that loads ads. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
