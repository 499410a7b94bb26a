package clean;

import android.os.Build;
import android.transition.Transition;
import android.view.Window;

/**
 * Timing of the page transitions between a job page and its result page.
 */
public final class ActivityLauncher {

    /** The delay used when the window has no transition of its own. */
    private static final long DEFAULT_DELAY = 300;

    private ActivityLauncher() {
    }

    /** Shared-element transitions are available from Lollipop on. */
    public static boolean supportsTransition() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * How long to wait before showing the content: the length of the window's shared-element
     * enter transition when shared elements are used, else of its enter transition.
     */
    public static long getDelay(Window window, boolean sharedElement) {
        if (window == null || !supportsTransition()) {
            return DEFAULT_DELAY;
        }
        Transition transition = sharedElement ? window.getSharedElementEnterTransition() : window.getEnterTransition();
        long duration = transition == null ? -1 : transition.getDuration();
        return duration < 0 ? DEFAULT_DELAY : duration;
    }

    /** Starts the page with the transition options where transitions are supported. */
    public static void startWithOptions(android.app.Activity activity, android.content.Intent intent,
                                        android.os.Bundle options) {
        androidx.core.app.ActivityCompat.startActivity(activity, intent, supportsTransition() ? options : null);
    }
}
