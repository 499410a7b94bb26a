/* Stand-in for the Pangolin ad SDK's TTAdConstant (no SDK is to be had here): the constants the app reads. */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
