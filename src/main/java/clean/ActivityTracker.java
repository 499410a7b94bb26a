package clean;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Which of the app's own screens are started: the app is in the foreground while one is.
 */
public class ActivityTracker {

    private static final Set<Integer> STARTED = new HashSet<>();

    public static synchronized void onActivityStarted(Context context, int key) {
        STARTED.add(key);
    }

    public static synchronized void onActivityStopped(Context context, int key) {
        STARTED.remove(key);
    }

    /** Whether a screen of the app other than the asking one is started. */
    public static synchronized boolean isAppForeground(Activity self) {
        return STARTED.size() > (STARTED.contains(self.hashCode()) ? 1 : 0);
    }

    /** The activity leaves: it no longer counts as started. */
    public static synchronized void onExit(Activity activity, int resultCode) {
        STARTED.remove(activity.hashCode());
    }
}
