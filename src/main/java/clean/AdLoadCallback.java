package clean;

/**
 * Hears how one source's native load ends: once, with the ad or with the error.
 */
public interface AdLoadCallback {

    void onAdLoadSucceed(BaseNativeAd nativeAd, boolean isCache);

    void onAdLoadFail(AdError adError, AdData adData);
}
