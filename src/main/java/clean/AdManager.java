package clean;

import android.content.Context;

import org.lorvaria.mediation.openapi.AdResponse;

import java.util.ArrayList;
import java.util.List;

import good.security.AdCache;

/**
 * Native ads for the app's pages, loaded through {@link AdCache}; {@link #stop()} detaches the
 * pages still waiting so a late result does not reach a screen that has gone away.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private final List<Forwarder> waiting = new ArrayList<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** The ad unit id configured for an ad place. */
    public static String getAdId(Context context, int adPosition) {
        return AdCache.getConfiguredAdUnitId(context, adPosition);
    }

    /** Loads the native ad of a place; the listener hears the result unless stop() comes first. */
    public void loadAd(int adPosition, Context context, String strategy, OnAdActionListener listener, int retryCount) {
        Forwarder forwarder = new Forwarder(listener);
        synchronized (waiting) {
            waiting.add(forwarder);
        }
        AdCache.getInstance().loadNativeAd(adPosition, context, strategy, forwarder, retryCount);
    }

    /** Detaches every listener whose ad has not come yet. */
    public void stop() {
        synchronized (waiting) {
            for (Forwarder forwarder : waiting) {
                forwarder.listener = null;
            }
            waiting.clear();
        }
    }

    private final class Forwarder implements OnAdActionListener {
        private OnAdActionListener listener;

        Forwarder(OnAdActionListener listener) {
            this.listener = listener;
        }

        private OnAdActionListener take() {
            synchronized (waiting) {
                waiting.remove(this);
                OnAdActionListener l = listener;
                listener = null;
                return l;
            }
        }

        @Override
        public void onAdLoaded(AdResponse ad) {
            OnAdActionListener l = take();
            if (l != null) l.onAdLoaded(ad);
        }

        @Override
        public void onAdFailed() {
            OnAdActionListener l = take();
            if (l != null) l.onAdFailed();
        }
    }
}
