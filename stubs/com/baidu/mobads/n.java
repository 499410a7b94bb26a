/* Stand-in for the Baidu ad SDK's obfuscated splash listener n (no SDK is to be had here): the callbacks of splash ad m. */
package com.baidu.mobads;

public interface n {
    void onADLoaded();

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);
}
