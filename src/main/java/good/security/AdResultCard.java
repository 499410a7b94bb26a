package good.security;

import com.bytedance.sdk.openadsdk.TTNativeAd;

/**
 * The card of a result page that shows a native ad.
 */
public class AdResultCard extends ResultCard {

    public TTNativeAd nativeAd;
    /** The ad of the mediation layer, when the card came from it. */
    public org.lorvaria.mediation.openapi.AdResponse adResponse;

    @Override
    public int getType() {
        return 100;
    }
}
