package clean;

import android.content.Context;

import org.lorvaria.mediation.core.base.InterstitialAdParameter;

/**
 * A full-screen interstitial of a network: it loads, times out, caches a late ad and is shown by
 * {@link #show()} as a reward ad is.
 */
public abstract class BaseInterstitialAd<T> extends RewardAd<T> {

    public BaseInterstitialAd(Context context, InterstitialAdParameter parameter, InterstitialAdLoadCallback callback) {
        super(context, parameter, callback);
    }
}
