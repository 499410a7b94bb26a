/*
 * Wraps an interstitial load. The constructor creates an InterstitialAdLoader from the application
 * context and registers this object with it as the holder. The SplashAd itself is supplied through
 * setAd. Show, destroy and listener calls are forwarded to that ad and do nothing until it has
 * been set. releaseLoader destroys the loader and clears the field, after which loadAd and
 * setLoadListener do nothing.
 */
package org.lorvaria.mediation.openapi;

import android.content.Context;
import android.view.ViewGroup;

import clean.InterstitialAdLoader;
import clean.InterstitialLoadListener;
import clean.SplashAd;
import clean.SplashEventListener;

public class HulkInterstitialAd extends org.lorvaria.mediation.core.base.BaseAdHolder {
    private InterstitialAdLoader loader;
    private SplashAd ad;
    private NativeAdConfig listener;

    /**
     * Both status checks report false while no ad has been set.
     */
    public boolean isAdDisplayed() {
        return this.ad != null ? this.ad.isDisplayed() : false;
    }

    public boolean isAdExpired() {
        return this.ad != null ? this.ad.isExpired() : false;
    }

    public String getPlacementId() {
        // Returns an empty string while no ad is set.
        return ad != null ? ad.mPlacementId : "";
    }

    public HulkInterstitialAd(Context context, String pPlacementId, String sourceId, NativeAdConfig interstitialAdConfig) {
        this.loader = new InterstitialAdLoader(context.getApplicationContext(), pPlacementId, sourceId, interstitialAdConfig);
        this.listener = interstitialAdConfig;
        this.loader.setAdHolder(this);
    }

    /**
     * Calls made before setAd are ignored, just as setInteractionListener is.
     */
    public void showAd(ViewGroup rootView) {
        if (this.ad != null) {
            this.ad.show(rootView);
        }
    }

    public void loadAd() {
        if (this.loader != null) {
            this.loader.load();
        }
    }

    public void setLoadListener(InterstitialLoadListener listener) {
        if (this.loader != null) {
            this.loader.setLoadListener(listener);
        }
    }

    public void destroyAd() {
        if (this.ad != null) {
            this.ad.destroy();
        }
    }

    public void releaseLoader() {
        if (loader != null) {
            loader.destroy();
            this.loader = null;
        }
    }

    public void setInteractionListener(SplashEventListener splashEventListener) {
        if (this.ad != null) {
            this.ad.setEventListener(splashEventListener);
        }
    }

    public void setAd(SplashAd ad) {
        this.ad = ad;
    }

    public SplashAd getAd() {
        return this.ad;
    }

}
