package good.security;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Holds the one splash ad loaded ahead of time, for showing later as a dialog.
 */
public class SplashAdCache {
    private static TTSplashAd splashAd;

    public static TTSplashAd getSplashAd() {
        return splashAd;
    }

    public static void setSplashAd(TTSplashAd ad) {
        splashAd = ad;
    }
}
