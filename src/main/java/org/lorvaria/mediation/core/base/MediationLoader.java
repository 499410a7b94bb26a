package org.lorvaria.mediation.core.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import clean.AdCacheManager;
import clean.AdData;
import clean.AdError;
import clean.AdErrorCode;
import clean.AdLoadCallback;
import clean.AdRequestParams;
import clean.AdSize;
import clean.AdStyle;
import clean.BaseNativeAd;
import clean.CacheEntry;
import clean.IdGenerator;
import clean.InterstitialAdLoadCallback;
import clean.RewardAd;
import clean.SplashAd;
import clean.SplashAdListener;
import clean.SplashAdParameter;

/**
 * Loads one ad for a slot: a still valid cached ad of one of the slot's sources if there is one,
 * else the sources in their order, each through the adapter that its tag names, going on to the next when
 * one fails. The result reaches the callback once, on the main looper.
 */
public class MediationLoader {

    public interface Callback {

        /** A source of the slot is asked for an ad. */
        default void onRequested(AdData source) {
        }

        void onLoaded(AbstractAd<?> ad, boolean isCache);

        /** Every source failed; the error and source of the last one. */
        void onFailed(AdError error, AdData adData);
    }

    private final Context context;
    private final String unitId;
    private final List<DspSourceConfig> sources;
    private final AdStyle style;
    private final AdSize adSize;
    private final long timeout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseCustomNetWork<?, ?> network;
    private Callback callback;

    public MediationLoader(Context context, String unitId, String strategy, AdStyle style, AdSize adSize, long timeout) {
        this.context = context;
        this.unitId = unitId;
        this.sources = DspSourceConfig.parse(strategy);
        this.style = style;
        this.adSize = adSize;
        this.timeout = timeout;
    }

    public void load(Callback callback) {
        this.callback = callback;
        CacheEntry entry = null;
        for (int i = 0; i < sources.size() && entry == null; i++) {
            entry = AdCacheManager.getInstance().poll(sources.get(i).placementId);
        }
        final CacheEntry cached = entry;
        if (cached != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(cached.getAd(), true);
                }
            });
            return;
        }
        next(0, new AdError(AdErrorCode.CONFIG_ERROR.code, AdErrorCode.CONFIG_ERROR.message), null);
    }

    /** Drops the callback and the adapter of the running load. */
    public void destroy() {
        callback = null;
        if (network != null) {
            network.destroy();
            network = null;
        }
    }

    private void deliver(AbstractAd<?> ad, boolean isCache) {
        Callback current = callback;
        callback = null;
        if (current != null) {
            current.onLoaded(ad, isCache);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void next(final int index, AdError lastError, AdData lastSource) {
        if (callback == null) {
            return;
        }
        if (index >= sources.size()) {
            Callback current = callback;
            callback = null;
            current.onFailed(lastError, lastSource);
            return;
        }
        DspSourceConfig source = sources.get(index);
        BaseCustomNetWork adapter = AdNetworks.create(source.sourceTypeTag);
        if (adapter == null) {
            next(index + 1, new AdError(AdErrorCode.NO_AVAILABLE_SOURCE.code, AdErrorCode.NO_AVAILABLE_SOURCE.message),
                    new AdData(unitId, "", source.sourceTypeTag, source.placementId));
            return;
        }
        network = adapter;
        final AdData data = new AdData(unitId, adapter.getSourceTag(), source.sourceTypeTag, source.placementId);
        BaseAdParameter parameter = newParameter();
        parameter.placementJson = source.toPlacementJson();
        parameter.unitId = unitId;
        parameter.adPositionId = unitId;
        parameter.slotId = source.placementId;
        parameter.scene = unitId;
        parameter.appKey = adapter.getSourceTag();
        parameter.sourceTag = adapter.getSourceTag();
        parameter.sourceTypeTag = source.sourceTypeTag;
        parameter.sessionId = IdGenerator.generateId("session", unitId);
        parameter.supportDeepLink = true;
        parameter.adSize = adSize;
        parameter.timeout = timeout;
        parameter.timestamp = System.currentTimeMillis();
        adapter.init(context);
        callback.onRequested(data);
        adapter.loadAd(context, parameter, listener(index, data));
    }

    private BaseAdParameter newParameter() {
        switch (style) {
            case TYPE_SPLASH:
                return new SplashAdParameter();
            case TYPE_REWARD:
                return new RewardAdParameter();
            case TYPE_INTERSTITIAL:
                return new InterstitialAdParameter();
            default:
                AdRequestParams params = new AdRequestParams();
                params.adCount = 1;
                return params;
        }
    }

    private Object listener(final int index, final AdData data) {
        switch (style) {
            case TYPE_SPLASH:
                return new SplashAdListener() {
                    @Override
                    public void onSucceed(SplashAd ad, boolean isCache) {
                        deliver(ad, isCache);
                    }

                    @Override
                    public void onFail(AdError adError, AdData adData) {
                        next(index + 1, adError, data);
                    }
                };
            case TYPE_REWARD:
            case TYPE_INTERSTITIAL:
                // an interstitial's callback is a reward ad's listener too
                return new InterstitialAdLoadCallback() {
                    @Override
                    public void onSucceed(RewardAd ad, boolean isCache) {
                        deliver(ad, isCache);
                    }

                    @Override
                    public void onFail(AdError adError, AdData adData) {
                        next(index + 1, adError, data);
                    }
                };
            default:
                return new AdLoadCallback() {
                    @Override
                    public void onAdLoadSucceed(BaseNativeAd nativeAd, boolean isCache) {
                        deliver(nativeAd, isCache);
                    }

                    @Override
                    public void onAdLoadFail(AdError adError, AdData adData) {
                        next(index + 1, adError, data);
                    }
                };
        }
    }
}
