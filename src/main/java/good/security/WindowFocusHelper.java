package good.security;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Lets the splash screen stay under the home screen until home has the window focus, then
 * closes it.
 */
public class WindowFocusHelper {

    /** A screen to close once the next screen has the focus. */
    public interface FocusCallback {
    }

    private static WeakReference<FocusCallback> waiting = new WeakReference<>(null);

    public static void register(FocusCallback callback) {
        waiting = new WeakReference<>(callback);
    }

    public static void unregister(Context context) {
        waiting = new WeakReference<>(null);
    }

    public static void onFocus(Context context) {
        FocusCallback callback = waiting.get();
        waiting = new WeakReference<>(null);
        if (callback instanceof Activity && !((Activity) callback).isFinishing()) {
            ((Activity) callback).finish();
        }
    }
}
