package clean;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Shows the splash ad when the user comes back to the app (and after a notification's splash),
 * through the {@link Callback} that the app registers; a screen that must not be covered
 * attaches itself while it is open.
 */
public class AdManager3 {

    public interface Callback {

        boolean isSplashEnabled();

        void resetSplashFlag();

        void showSplashAd(Activity activity);

        void showNotificationSplashAd(Activity activity);
    }

    private static final AdManager3 INSTANCE = new AdManager3();
    private Callback callback;
    private WeakReference<Activity> attached = new WeakReference<>(null);

    public static AdManager3 getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** A splash ad may show: one is enabled and no screen holds the ads off. */
    public boolean isAdReady() {
        return callback != null && callback.isSplashEnabled() && attached.get() == null;
    }

    public void reset() {
        if (callback != null) {
            callback.resetSplashFlag();
        }
    }

    public void showAd(Activity activity) {
        if (callback != null) {
            callback.showSplashAd(activity);
        }
    }

    public void showSplashAd(Activity activity) {
        if (callback != null && attached.get() == null) {
            callback.showNotificationSplashAd(activity);
        }
    }

    /** The activity holds splash ads off while it is attached. */
    public void attach(Activity activity) {
        attached = new WeakReference<>(activity);
    }

    public void detach() {
        attached = new WeakReference<>(null);
    }
}
