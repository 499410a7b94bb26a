package org.lorvaria.mediation.openapi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.lorvaria.mediation.core.base.AbstractAd;
import org.lorvaria.mediation.core.base.MediationLoader;

import clean.AdData;
import clean.AdError;
import clean.AdInfo;
import clean.AdLoadListener;
import clean.AdStyle;
import clean.BaseInterstitialAd;

/**
 * An interstitial loaded for a slot from its strategy, as the app's screens hold it: it loads,
 * tells the listener, and reports what it is.
 */
public class f {

    /** Used when the config gives no timeout. */
    private static final long DEFAULT_TIMEOUT = 20 * 1000;

    private final MediationLoader loader;
    private final String unitId;
    private final String strategy;
    private AdLoadListener listener;
    private BaseInterstitialAd<?> ad;
    private int backgroundColorRes;

    public f(Context context, String unitId, String strategy, NativeAdConfig config) {
        this.unitId = unitId;
        this.strategy = strategy;
        this.loader = new MediationLoader(context.getApplicationContext(), unitId, strategy, AdStyle.TYPE_INTERSTITIAL,
                config.getAdSize(), config.getTimeout() > 0 ? config.getTimeout() : DEFAULT_TIMEOUT);
    }

    public void a(AdLoadListener listener) {
        this.listener = listener;
    }

    /** Loads; the listener hears each source's request and the result. */
    public void h() {
        final f self = this;
        loader.load(new MediationLoader.Callback() {
            @Override
            public void onRequested(AdData source) {
                if (listener != null) {
                    listener.onError(source);
                }
            }

            @Override
            public void onLoaded(AbstractAd<?> loaded, boolean isCache) {
                ad = (BaseInterstitialAd<?>) loaded;
                if (listener != null) {
                    listener.onSuccess(self, isCache);
                }
            }

            @Override
            public void onFailed(AdError error, AdData adData) {
                if (listener != null) {
                    listener.onFail(new AdInfo(unitId), adData);
                }
            }
        });
    }

    /** The network's short name. */
    public String f() {
        return ad == null ? "" : ad.sourceTag;
    }

    /** The tag of the slot's source entry that served the ad. */
    public String g() {
        return ad == null ? "" : ad.sourceTypeTag;
    }

    /** The slot's strategy. */
    public String e() {
        return strategy;
    }

    /** The network's placement id. */
    public String d() {
        return ad == null ? "" : ad.getPlacementId();
    }

    /** Shown already. */
    public boolean b() {
        return ad != null && ad.isDisplayed();
    }

    /** Expired, or never loaded. */
    public boolean a() {
        return ad == null || ad.isExpired();
    }

    /** Destroyed. */
    public boolean c() {
        return ad != null && ad.isDestroyed();
    }

    /** The class the network's ad comes from; tells the view factory which ad it lays out. */
    public String l() {
        return ad == null ? "" : ad.getOfferClass();
    }

    /** Hears the shown ad's impression, click and close. */
    public void a(clean.AdInteractionListener listener) {
        if (ad != null) {
            ad.setInteractionListener(listener);
        }
    }

    /** The colour resource the ad's container takes when it is shown. */
    public void a(int colorRes) {
        this.backgroundColorRes = colorRes;
    }

    /**
     * Shows the interstitial. The params' container takes the background colour, and its close
     * view (the ad-flags id) ends the ad.
     */
    public void a(AdViewParams params) {
        if (ad == null) {
            return;
        }
        ViewGroup container = params.container;
        if (container != null) {
            if (backgroundColorRes != 0) {
                container.setBackgroundColor(container.getResources().getColor(backgroundColorRes));
            }
            View close = params.adFlags == 0 ? null : container.findViewById(params.adFlags);
            if (close != null) {
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.destroy();
                    }
                });
            }
        }
        ad.show();
    }
}
