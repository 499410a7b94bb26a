/* Stand-in for the Pangolin ad SDK's TTImage (no SDK is to be had here): an image of a native ad. */
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    boolean isValid();

    String getImageUrl();
}
