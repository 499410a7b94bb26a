/*
 * Callback pair that receives a loaded splash ad or its load error.
 */
package clean;

import org.lorvaria.mediation.core.base.BaseAdListener;

public interface SplashAdListener extends BaseAdListener<SplashAd> {

    void onSucceed(SplashAd splashAd, boolean isCache);

    void onFail(AdError adError, AdData adData);
}
