/*
 * Base for splash ads that turns raw ad-source signals into listener callbacks and tracking calls.
 * Clicks, display and exposure each fire at most once per instance, guarded by a boolean flag.
 * Skip and timeout are not guarded, so each call notifies the listener and records a dismiss.
 * setEventListener wraps the caller's listener in a dynamic proxy whose handler calls back into
 * onAdDismissed on this object, which dispatches the method, releases the handler and destroys the
 * ad. Download and install events are only forwarded to an optional install listener.
 */
package clean;

import android.view.ViewGroup;

import org.lorvaria.mediation.core.base.AbstractAd;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class BaseSplashAd<EventListener extends SplashEventListener, Parmeter> extends AbstractAd<Parmeter>
    implements AdCallback {

    private static final String TAG = "Hulk.BaseSplashAd";

    private static final boolean DEBUG = false;
    protected AdInstallListener mAdInstallListener;
    /**
     * Holds either the proxy built in setEventListener or, if building it threw, the listener as
     * passed in.
     */
    protected EventListener mEventListener;
    private boolean isDisplayed;
    private boolean isClicked;
    private boolean isExposure;
    private boolean isCallShowAd;
    /**
     * Created fresh on each setEventListener call and handed this object as its callback.
     */
    private SplashEventListenerHandler mSplashEventListenerHandler;

    /**
     * Subclasses must implement destroy; onAdDismissed calls it last, after the handler has been
     * released.
     */
    public abstract void destroy();

    /**
     * 加载开屏并展示到 rootView 上
     *
     * @param rootView 传入的widget
     */

    public abstract void show(ViewGroup rootView);

    public void setEventListener(EventListener eventListener) {
        // The handler is built before the proxy, so even when proxy creation fails it still gets
        // its callback below.
        mSplashEventListenerHandler = new SplashEventListenerHandler(eventListener);
        try {
            // The proxy implements only SplashEventListener; a null listener throws inside this
            // try, is caught, and leaves mEventListener null.
            eventListener = (EventListener) Proxy.newProxyInstance(eventListener.getClass().getClassLoader(),
                new Class[]{SplashEventListener.class}, mSplashEventListenerHandler);
        } catch (Exception ignored) {
            // Fall back to the original listener.
        }
        // Links the handler back to this ad, so dismiss-type calls routed through it reach
        // onAdDismissed.
        mSplashEventListenerHandler.setCallback(this);

        mEventListener = eventListener;
    }

    public void setDownloadEventListener(AdInstallListener downloadEventListener) {
        mAdInstallListener = downloadEventListener;
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public abstract boolean isAdLoaded();

    public abstract boolean isDestroyed();

    /* Ad record. */
    public abstract void recordImp();

    public abstract void recordCallShowAd();

    public abstract void recordClick();

    public abstract void recordDismiss();

    public abstract void recordExposure();

    public boolean isDisplayed() {
        return isDisplayed;
    }

    public boolean isClicked() {
        return isClicked;
    }

    /**
     * Callback to be invoked when the splash ad is clicked.
     */
    public void notifyAdClicked() {
        // Once set, isClicked is never cleared, so repeated clicks record and notify only on the
        // first one.
        if (!isClicked) {
            isClicked = true;
            recordClick();
            if (mEventListener != null) {
                mEventListener.onAdClicked();
            }
        }
    }

    /**
     * Callback to be invoked when the splash ad is displayed.
     */
    public void notifyAdDisplayed() {
        // Records the impression before telling the listener, so tracking happens even when no
        // listener is set.
        if (!isDisplayed) {
            isDisplayed = true;
            // start record
            recordImp();
            if (mEventListener != null) {
                mEventListener.onAdShown();
            }
        }
    }

    /**
     * Callback to be invoked when the splash ad is skip.
     */
    public void notifyAdSkip() {
        // Not guarded, so each call records another dismiss.
        if (mEventListener != null) {
            mEventListener.onAdSkip();
        }
        recordDismiss();
    }

    /**
     * Callback to be invoked when the splash ad is over time.
     */
    public void notifyAdTimeOver() {
        if (mEventListener != null) {
            mEventListener.onAdTimeout();
        }
        recordDismiss();
    }

    /**
     * Callback to be invoked when the splash ad is exposed.
     */
    public void notifyAdExposure() {
        // Records the exposure at most once and never notifies the listener.
        if (!isExposure) {
            isExposure = true;
            recordExposure();
        }
    }

    /**
     * Callback to be invoked when the splash ad call show ad from adSource.
     */
    public void notifyCallShowAd() {
        // Both conditions must hold, and the once-only flag is set only when the config switch is
        // on.
        if (ConfigManager.getInstance(AppContext.getContext()).isCallShowAdEnabled() &&
            !isCallShowAd) {
            isCallShowAd = true;
            recordCallShowAd();
        }
    }

    /**
     * sourceAd安装相关监听
     */
    public void onDownloadStart(String sourceId) {

        // Each install callback quietly does nothing when no install listener has been set.
        if (mAdInstallListener != null) {
            mAdInstallListener.onDownloadStart(sourceId);
        }
    }

    public void onDownloadFailed(String sourceId) {

        if (mAdInstallListener != null) {
            mAdInstallListener.onDownloadFailed(sourceId);
        }
    }

    public void onDownloadFinished(String sourceId) {

        if (mAdInstallListener != null) {
            mAdInstallListener.onDownloadFinished(sourceId);
        }
    }

    public void onInstalled(String sourceId) {

        if (mAdInstallListener != null) {
            mAdInstallListener.onInstalled(sourceId);
        }
    }

    @Override
    public void onAdDismissed(Method method) {
        // With no listener ever set, dispatch is skipped, but the ad is still destroyed.
        if (mSplashEventListenerHandler != null) {
            mSplashEventListenerHandler.dispatch(method);
            mSplashEventListenerHandler.release();
        }
        destroy();

    }

}
