package org.lorvaria.mediation.openapi;

import android.content.Context;

import org.lorvaria.mediation.core.base.AbstractAd;
import org.lorvaria.mediation.core.base.MediationLoader;

import clean.AdData;
import clean.AdError;
import clean.AdInfo;
import clean.AdLoadListener;
import clean.AdStyle;
import clean.BaseNativeAd;

/**
 * Loads a native ad for a slot from its strategy (the slot's sources, "tag:id,..."), with the
 * size and timeout of its config, and hands it to the listener as an {@link AdResponse}.
 */
public class i {

    private final MediationLoader loader;
    private final String unitId;
    private AdLoadListener listener;

    public i(Context context, String unitId, String strategy, AdConfig config) {
        this.unitId = unitId;
        this.loader = new MediationLoader(context.getApplicationContext(), unitId, strategy, AdStyle.TYPE_NATIVE,
                config.getAdSize(), config.getTimeout());
    }

    public void a(AdLoadListener listener) {
        this.listener = listener;
    }

    /** Cancels: a load still running delivers to no listener. */
    public void d() {
        this.listener = null;
    }

    /** Loads; the listener hears each source's request and the result. */
    public void a() {
        loader.load(new MediationLoader.Callback() {
            @Override
            public void onRequested(AdData source) {
                if (listener != null) {
                    listener.onError(source);
                }
            }

            @Override
            public void onLoaded(AbstractAd<?> ad, boolean isCache) {
                if (listener != null) {
                    listener.onSuccess(new AdResponse(unitId, (BaseNativeAd<?>) ad), isCache);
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
}
