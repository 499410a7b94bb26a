package clean;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import java.util.List;

import org.lorvaria.mediation.core.base.BaseAdParameter;

/**
 * One loaded native ad of a network, of content type T, made by its {@link NativeAdLoader}: the
 * loader fills its display fields through {@link #setContentNative} and a {@link Builder}, the app
 * binds it into its views with {@link #prepare}. Expiry, records and tracking are those of the
 * other ad kinds ({@link RewardAd}).
 */
public abstract class BaseNativeAd<T> extends NativeAd {

    private static final String TAG = "Hulk.BaseNativeAd";

    /** Whether the loader had already handed its result on, so that this ad went to the cache. */
    public boolean isFromCache;
    protected ResolveAdData mResolveAdData;
    private String mPlacementId;
    private boolean isBuilt;
    private boolean isClicked;
    private boolean isDestroyed;

    public BaseNativeAd(Context context, NativeAdLoader<T> loader, T content) {
        mBaseAdParameter = loader.mLoadAdBase;
        // getExpiredTime() > 0 is the adapter's own lifetime, else the parameter's.
        if (getExpiredTime() > 0) {
            mExpireTime = getExpiredTime();
        } else {
            mExpireTime = mBaseAdParameter.expireTime;
        }
        // The loader stamps the parameter when the load succeeds, before making the ad.
        mTimestamp = mBaseAdParameter.timestamp;
        sampleClassName = mBaseAdParameter.sampleClassName;
        sourceTag = mBaseAdParameter.sourceTag;
        sourceTypeTag = mBaseAdParameter.sourceTypeTag;
        SessionId = mBaseAdParameter.sessionId;
    }

    /** Fills the display fields from the network's content, through a {@link Builder}. */
    public abstract void setContentNative(T content);

    /** Binds the ad into the app's views; clickViews are the views the app wants clickable. */
    protected abstract void onPrepare(NativeAdContainer2 container, List<View> clickViews);

    /** Releases what the adapter holds of the ad and of the views it bound. */
    protected abstract void onDestroy();

    /** Shows the network's "not interested" dialog, whose answer goes to the dislike listener. */
    public abstract void showDislikeDialog();

    /**
     * Takes an express ad's view out of the layout it was prepared into, so that it can be
     * prepared into another. Adapters that own such a view override this.
     */
    public void setRemoveExpressAdParentView() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void prepare(NativeAdContainer2 container, List clickViews) {
        if (container == null || isDestroyed) {
            return;
        }
        onPrepare(container, (List<View>) clickViews);
    }

    @Override
    public void clear(View container) {
        setRemoveExpressAdParentView();
    }

    @Override
    public void destroy() {
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;
        onDestroy();
        setmNativeEventListener(null);
        mAdInstallListener = null;
        mAdVideoListener = null;
        mtDislikeListener = null;
    }

    /** The impression, counted and told to the listeners once. */
    @Override
    public void notifyAdImpressed() {
        if (isDisplayed()) {
            return;
        }
        notifyAdDisplayed();
        super.notifyAdImpressed();
    }

    /**
     * The network could not show the ad (render failure): no impression is counted; the code
     * and message are logged.
     */
    public void notifyAdImpressed(int code, String message) {
        Log.w(TAG, "impression failed: " + code + ":" + message + ", " + mBaseAdParameter);
    }

    /** The click, recorded once and told to the listener each time. */
    @Override
    public void notifyAdClicked() {
        if (!isClicked) {
            isClicked = true;
            recordClick();
        }
        super.notifyAdClicked();
    }

    /** Whether {@link #setContentNative} built the ad's fields; an unbuilt ad is not loaded. */
    public boolean isCheckBuild() {
        if (!isBuilt) {
            Log.w(TAG, "no content built for " + mBaseAdParameter);
        }
        return isBuilt;
    }

    @Override
    public boolean isAdLoaded() {
        return isBuilt && !isDestroyed;
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public boolean isValidAd() {
        return isAdLoaded() && !isExpired();
    }

    @Override
    public boolean isExpired() {
        long now = System.currentTimeMillis();
        // A clock set back before the load counts as expired.
        return now < mTimestamp || now - mTimestamp > mExpireTime;
    }

    /** The adapter's own lifetime of a loaded ad in ms; 0 takes the parameter's. */
    @Override
    public long getExpiredTime() {
        return 0;
    }

    @Override
    public ResolveAdData getResolveAdData() {
        return mResolveAdData;
    }

    @Override
    public int getCost() {
        return mBaseAdParameter.cost;
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return mPlacementId;
    }

    public String getUnitId() {
        return mBaseAdParameter != null ? mBaseAdParameter.unitId : "";
    }

    @Override
    public void recordImp() {
        mBaseAdParameter.impressionTime = SystemClock.elapsedRealtime();
        report(84029557, mBaseAdParameter.getImpressionTrackingParams());
        countImpression();
    }

    @Override
    public void recordClick() {
        mBaseAdParameter.clickTime = SystemClock.elapsedRealtime();
        report(84029813, mBaseAdParameter.getClickTrackingParams());
    }

    @Override
    public void recordDismiss() {
        mBaseAdParameter.dismissTime = SystemClock.elapsedRealtime();
        report(84020853, mBaseAdParameter.getDismissTrackingParams());
    }

    @Override
    public void recordExposure() {
        mBaseAdParameter.exposureTime = SystemClock.elapsedRealtime();
        report(84018805, mBaseAdParameter.getExposureTrackingParams());
        countImpression();
    }

    @Override
    public void recordCallShowAd() {
        mBaseAdParameter.callShowAdTime = SystemClock.elapsedRealtime();
        report(84024181, mBaseAdParameter.getCallShowAdTrackingParams());
    }

    @Override
    public void recordReward() {
        mBaseAdParameter.rewardTime = SystemClock.elapsedRealtime();
        report(84021109, mBaseAdParameter.getRewardTrackingParams());
    }

    private void countImpression() {
        AdLoadUtils.onPlacementImpression(getPlacementId());
        AdLoadUtils.onUnitImpression(getUnitId());
        AdLoadUtils.onSourceTypeImpression(mBaseAdParameter.sourceTypeTag);
    }

    private void report(int eventId, Bundle params) {
        AdEventReporter.report(new TrackingEvent(eventId).build(this, mBaseAdParameter, params, isFromCache));
    }

    @Override
    public String toString() {
        return mBaseAdParameter + ", placement = " + getPlacementId() + ", loaded = " + isAdLoaded()
                + ", expired = " + isExpired() + ", displayed = " + isDisplayed();
    }

    /**
     * Writes what a network tells of a loaded ad into the ad's display fields: build() sets only
     * the values given; the others keep the ad's defaults.
     */
    public static class Builder {

        private final BaseNativeAd<?> ad;
        private final BaseAdParameter parameter;
        private String title;
        private String text;
        private String iconUrl;
        private String mainImageUrl;
        private String callToAction;
        private AdMaterialType materialType;
        private AdAction adAction;
        private Boolean banner;
        private Boolean nativeAd;
        private Boolean expressAd;
        private Boolean pangolinAd;
        private Boolean installOffer;
        private int ecpm;

        public Builder(BaseNativeAd ad, BaseAdParameter parameter) {
            this.ad = ad;
            this.parameter = parameter;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setMainImageUrl(String mainImageUrl) {
            this.mainImageUrl = mainImageUrl;
            return this;
        }

        public Builder setCallToAction(String callToAction) {
            this.callToAction = callToAction;
            return this;
        }

        public Builder setMaterialType(AdMaterialType materialType) {
            this.materialType = materialType;
            return this;
        }

        public Builder setAdAction(AdAction adAction) {
            this.adAction = adAction;
            return this;
        }

        public Builder setBanner(boolean banner) {
            this.banner = banner;
            return this;
        }

        /** The app renders the ad from its fields into its own views. */
        public Builder setNative(boolean nativeAd) {
            this.nativeAd = nativeAd;
            return this;
        }

        /** The network renders the ad's whole view itself. */
        public Builder setExpressAd(boolean expressAd) {
            this.expressAd = expressAd;
            return this;
        }

        public Builder setPangolinAd(boolean pangolinAd) {
            this.pangolinAd = pangolinAd;
            return this;
        }

        /** The ad offers an app to install. */
        public Builder setInstallOffer(boolean installOffer) {
            this.installOffer = installOffer;
            return this;
        }

        /** The network's price of the ad; a positive one becomes the ad's cost. */
        public Builder setEcpm(int ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        public void build() {
            if (title != null) {
                ad.setTitle(title);
            }
            if (text != null) {
                ad.setText(text);
            }
            if (iconUrl != null) {
                ad.setIconImageUrl(iconUrl);
            }
            if (mainImageUrl != null) {
                ad.setMainImageUrl(mainImageUrl);
            }
            if (callToAction != null) {
                ad.setCallToAction(callToAction);
            }
            if (materialType != null) {
                ad.setAdCategory(materialType);
            }
            if (adAction != null) {
                ad.setAdAction(adAction);
            }
            if (banner != null) {
                ad.setBanner(banner);
            }
            if (nativeAd != null) {
                ad.setNative(nativeAd);
            }
            if (expressAd != null) {
                ad.setExpressAd(expressAd);
            }
            if (pangolinAd != null) {
                ad.setPangolinAd(pangolinAd);
            }
            if (installOffer != null) {
                ad.setInstallOffer(installOffer);
            }
            if (ecpm > 0 && parameter != null) {
                parameter.cost = ecpm;
            }
            ad.isBuilt = true;
        }
    }
}
