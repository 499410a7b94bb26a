package good.security;

import com.bytedance.sdk.openadsdk.TTNativeAd;

/**
 * The card of a result page that shows a native ad.
 */
public class AdResultCard extends ResultCard {

    public TTNativeAd nativeAd;

    @Override
    public int getType() {
        return 100;
    }
}
