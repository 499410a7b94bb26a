package clean;

import android.content.Context;

import org.lorvaria.mediation.core.base.AbstractAd;
import org.lorvaria.mediation.core.base.MediationLoader;
import org.lorvaria.mediation.openapi.HulkInterstitialAd;
import org.lorvaria.mediation.openapi.NativeAdConfig;

/**
 * Loads the full-screen (splash) ad of a {@link HulkInterstitialAd} from the slot's strategy and
 * puts it into the holder.
 */
public class InterstitialAdLoader {

    /** Used when the config gives no timeout. */
    private static final long DEFAULT_TIMEOUT = 5 * 1000;

    private MediationLoader loader;
    private HulkInterstitialAd holder;
    private InterstitialLoadListener listener;

    public InterstitialAdLoader(Context context, String placementId, String strategy, NativeAdConfig config) {
        loader = new MediationLoader(context, placementId, strategy, AdStyle.TYPE_SPLASH, config.getAdSize(),
                config.getTimeout() > 0 ? config.getTimeout() : DEFAULT_TIMEOUT);
    }

    public void setAdHolder(HulkInterstitialAd holder) {
        this.holder = holder;
    }

    public void setLoadListener(InterstitialLoadListener listener) {
        this.listener = listener;
    }

    public void load() {
        loader.load(new MediationLoader.Callback() {
            @Override
            public void onRequested(AdData source) {
                if (listener != null) {
                    listener.onAdStart(source);
                }
            }

            @Override
            public void onLoaded(AbstractAd<?> ad, boolean isCache) {
                holder.setAd((SplashAd) ad);
                if (listener != null) {
                    listener.onAdLoaded(holder, isCache);
                }
            }

            @Override
            public void onFailed(AdError error, AdData adData) {
                if (listener != null) {
                    listener.onAdError(error, adData);
                }
            }
        });
    }

    public void destroy() {
        loader.destroy();
        listener = null;
    }
}
