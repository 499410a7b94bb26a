package clean;

import android.content.Context;

/**
 * Ad scene holder: the page currently showing tells which scene its ads belong to.
 */
public class AdManager2 {
    private static AdManager2 instance;
    private int scene;
    private Context context;

    public static synchronized AdManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager2();
        }
        if (context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /** Loads the interstitial of an interaction type into the ad cache, to be shown later. */
    public void preload(int type) {
        good.security.AdCache.getInstance().loadInterstitialAd(type, context, "", null);
    }

    /**
     * Shows the cached interstitial of an interaction type. With none ready the callback hears a
     * failure; otherwise it hears the click and the dismissal.
     */
    public void showInterstitial(int type, final InterstitialCallback callback) {
        org.lorvaria.mediation.openapi.f ad = good.security.AdCache.getInstance().takePendingInterstitial(type);
        if (ad == null || ad.a() || ad.b() || ad.c()) {
            callback.onAdFailed();
            return;
        }
        ad.a(new AdInteractionListener() {
            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClick() {
                callback.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                callback.onAdDismissed();
            }
        });
        ad.a(new org.lorvaria.mediation.openapi.AdViewParams.Builder(null).build());
        callback.onAdLoaded();
    }

    public void setScene(int scene) {
        this.scene = scene;
        StatsReporter.logAdEvent("scene", scene);
    }
}
