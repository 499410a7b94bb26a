/*
 * Holds the display content of one native ad (image URLs, texts, rating, material type, click
 * action and kind flags) and relays its lifecycle events to listeners the host sets. Impressions
 * and clicks go to the event listener, dislike choices to the dislike listener, download and
 * install progress to a weakly held install listener, and playback changes to the video listener.
 * Each relay method does nothing while its listener is unset. Subclasses supply `prepare`, `clear`
 * and `destroy`, which bind the ad to and release it from host views.
 */
package clean;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

import org.lorvaria.mediation.core.base.BaseAd;

public abstract class NativeAd extends BaseAd {

    /**
     * Held through a `WeakReference`, so this ad does not keep the install listener alive; once
     * the listener is collected, the download callbacks are skipped.
     */
    protected WeakReference<AdInstallListener> mAdInstallListener;
    protected AdVideoListener mAdVideoListener;
    public DislikeListener mtDislikeListener;
    /**
     * Until the setters run, an ad counts as an image ad whose action is a download.
     */
    private AdMaterialType adCategory = AdMaterialType.AD_TYPE_IMAGE;
    private AdAction adAction = AdAction.TYPE_DOWNLOAD;
    private String IconImageUrl;
    private String MainImageUrl;
    private String CallToAction;
    private String Title;
    private String Text;
    private Double StarRating;
    private boolean isBanner;
    private boolean isPangolinAd;
    private boolean isNative;
    private boolean isExpressAd;
    private boolean isInstallOffer;

    private NativeEventListener mNativeEventListener;

    public final NativeEventListener getNativeEventListener() {
        return mNativeEventListener;
    }

    public final void setmNativeEventListener(NativeEventListener mNativeEventListener) {
        this.mNativeEventListener = mNativeEventListener;
    }

    /**
     * Each call wraps the listener in a new reference and replaces the old one. Passing null
     * leaves a reference whose `get()` is null, which turns the download callbacks into no-ops.
     */
    public void setDownloadEventListener(AdInstallListener adInstallListener) {
        this.mAdInstallListener = new WeakReference<AdInstallListener>(adInstallListener);
    }

    public void setAdVideoListener(AdVideoListener videoListener) {
        this.mAdVideoListener = videoListener;
    }

    public final void setDislikeListener(DislikeListener dislikeListener) {
        mtDislikeListener = dislikeListener;
    }

    public final String getMainImageUrl() {
        return MainImageUrl;
    }

    public final String getNativeType() {
        return MainImageUrl;
    }

    public final void setMainImageUrl(String mainImageUrl) {
        MainImageUrl = mainImageUrl;
    }

    public final AdMaterialType getAdCategory() {
        return adCategory;
    }

    public final void setAdCategory(AdMaterialType adCategory) {
        this.adCategory = adCategory;
    }

    public final AdAction getAdAction() {
        return adAction;
    }

    public final void setAdAction(AdAction adAction) {
        this.adAction = adAction;
    }

    public final String getIconImageUrl() {
        return IconImageUrl;
    }

    public final void setIconImageUrl(String iconImageUrl) {
        IconImageUrl = iconImageUrl;
    }

    public final String getCallToAction() {
        return CallToAction;
    }

    public final void setCallToAction(String callToAction) {
        CallToAction = callToAction;
    }

    public final String getTitle() {
        return Title;
    }

    public final void setTitle(String title) {
        Title = title;
    }

    public final String getText() {
        return Text;
    }

    public final void setText(String text) {
        Text = text;
    }

    public final void setStarRating(Double starRating) {
        StarRating = starRating;
    }

    public final boolean isBanner() {
        return isBanner;
    }

    public final boolean isPangolinAd() {
        return isPangolinAd;
    }


    public final void setPangolinAd(final boolean pangolinAd) {
        isPangolinAd = pangolinAd;
    }

    public final boolean isExpressAd() {
        return isExpressAd;
    }

    public final void setExpressAd(final boolean expressAd) {
        isExpressAd = expressAd;
    }

    public final void setBanner(final boolean banner) {
        isBanner = banner;
    }

    public final boolean isNative() {
        return isNative;
    }

    public final void setNative(final boolean aNative) {
        isNative = aNative;
    }

    public final void setInstallOffer(final boolean isInstallOffer) {
        this.isInstallOffer = isInstallOffer;
    }

    /**
     * Impression and click reports reach the host only through the listener set with
     * `setmNativeEventListener`; with none set they are dropped.
     */
    public void notifyAdImpressed() {
        if (mNativeEventListener != null) {
            mNativeEventListener.onAdImpressed();
        }
    }

    public void notifyAdClicked() {
        if (mNativeEventListener != null) {
            mNativeEventListener.onAdClicked();
        }
    }

    public void dislikeCancel() {
        if (mtDislikeListener != null) {
            mtDislikeListener.onCancel();
        }
    }

    /**
     * Passes the chosen position and its value to the dislike listener unchanged.
     */
    public void dislikeSelected(int position, String value) {
        if (mtDislikeListener != null) {
            mtDislikeListener.onSelected(position, value);
        }
    }

    /**
     * The listener is called only when both the reference and the object it points to still exist.
     * The other three download methods below use the same check.
     */
    public void onDownloadStart(String appName) {
        if (mAdInstallListener != null && mAdInstallListener.get() != null) {
            mAdInstallListener.get().onDownloadStart(appName);
        }
    }

    public void onDownloadFailed(String appName) {
        if (mAdInstallListener != null && mAdInstallListener.get() != null) {
            mAdInstallListener.get().onDownloadFailed(appName);
        }
    }

    public void onDownloadFinished(String appName) {
        if (mAdInstallListener != null && mAdInstallListener.get() != null) {
            mAdInstallListener.get().onDownloadFinished(appName);
        }
    }

    public void onInstalled(String appName) {
        if (mAdInstallListener != null && mAdInstallListener.get() != null) {
            mAdInstallListener.get().onInstalled(appName);
        }
    }

    /**
     * The video callbacks hold the listener strongly, unlike the install listener, and each checks
     * only that it was set.
     */
    public void onVideoAdStartPlay() {
        if (null != mAdVideoListener) {
            mAdVideoListener.onVideoStartPlay();
        }
    }

    public void onVideoLoad() {
        if (null != mAdVideoListener) {
            mAdVideoListener.onVideoLoad();
        }
    }

    public void onVideoAdPaused() {
        if (null != mAdVideoListener) {
            mAdVideoListener.onVideoPaused();
        }
    }

    public void onVideoAdComplete() {
        if (null != mAdVideoListener) {
            mAdVideoListener.onVideoComplete();
        }
    }

    public void onVideoAdContinuePlay() {
        if (null != mAdVideoListener) {
            mAdVideoListener.onVideoContinuePlay();
        }
    }

    /**
     * Subclasses attach the ad to the given container and to the views that should respond to
     * clicks; `clear` and `destroy` release what this sets up.
     */
    public abstract void prepare(NativeAdContainer2 containerLayout, List clickView);

    public abstract void clear(View container);

    public abstract void destroy();

}
