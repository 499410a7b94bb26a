/* Stand-in for the Pangolin ad SDK's TTFeedAd (no SDK is to be had here): a native ad shown in a feed. */
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
