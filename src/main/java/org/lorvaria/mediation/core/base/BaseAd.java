package org.lorvaria.mediation.core.base;

import clean.AdInstallListener;
import clean.AdInteractionListener;
import clean.AppContext;
import clean.ConfigManager;

import org.lorvaria.mediation.openapi.EmptyHolder;

/**
 * An ad that is shown (reward, interstitial) or bound into a view (native): the show, click,
 * close and reward notices of its network reach the records and the app's interaction listener,
 * each show and click once.
 */
public abstract class BaseAd extends AbstractAd<BaseAdParameter> {

    private AdInteractionListener mInteractionListener;
    private AdInstallListener mInstallListener;
    private boolean isDisplayed;
    private boolean isClicked;
    private boolean isExposure;
    private boolean isCallShowAd;

    public void setInteractionListener(AdInteractionListener listener) {
        mInteractionListener = listener;
    }

    public void setDownloadEventListener(AdInstallListener listener) {
        mInstallListener = listener;
    }

    public abstract boolean isAdLoaded();

    public abstract boolean isDestroyed();

    public abstract void destroy();

    /** Shows a full-screen ad; a native ad is bound into a view instead. */
    public void show() {
    }

    public abstract void recordImp();

    public abstract void recordClick();

    public abstract void recordDismiss();

    public abstract void recordExposure();

    public abstract void recordCallShowAd();

    public abstract void recordReward();

    public boolean isDisplayed() {
        return isDisplayed;
    }

    public void notifyAdDisplayed() {
        if (!isDisplayed) {
            isDisplayed = true;
            recordImp();
            if (mInteractionListener != null) {
                mInteractionListener.onAdImpression();
            }
        }
    }

    public void notifyAdClicked() {
        if (!isClicked) {
            isClicked = true;
            recordClick();
        }
        if (mInteractionListener != null) {
            mInteractionListener.onAdClick();
        }
    }

    public void notifyAdDismissed() {
        recordDismiss();
        if (mInteractionListener != null) {
            mInteractionListener.onAdClosed();
        }
    }

    public void notifyRewarded(EmptyHolder reward) {
        recordReward();
        if (mInteractionListener != null) {
            mInteractionListener.onAdReward();
        }
    }

    public void notifyCallShowAd() {
        if (ConfigManager.getInstance(AppContext.getContext()).isCallShowAdEnabled() && !isCallShowAd) {
            isCallShowAd = true;
            recordCallShowAd();
        }
    }

    public void notifyAdExposure() {
        if (!isExposure) {
            isExposure = true;
            recordExposure();
        }
    }

    public void onDownloadStart(String name) {
        if (mInstallListener != null) {
            mInstallListener.onDownloadStart(name);
        }
    }

    public void onDownloadFailed(String name) {
        if (mInstallListener != null) {
            mInstallListener.onDownloadFailed(name);
        }
    }

    public void onDownloadFinished(String name) {
        if (mInstallListener != null) {
            mInstallListener.onDownloadFinished(name);
        }
    }

    public void onInstalled(String name) {
        if (mInstallListener != null) {
            mInstallListener.onInstalled(name);
        }
    }
}
