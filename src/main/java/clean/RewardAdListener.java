/*
 * Callback pair that receives a loaded reward ad or its load error.
 */
package clean;

import org.lorvaria.mediation.core.base.BaseAdListener;

public interface RewardAdListener extends BaseAdListener<RewardAd> {

    void onSucceed(RewardAd rewardAd, boolean isCache);

    void onFail(AdError adError, AdData adData);
}
