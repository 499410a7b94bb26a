package clean;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * One shared background thread with a looper, for work off the UI thread.
 */
public class ThreadUtils {

    private static HandlerThread thread;

    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("app-worker");
            thread.start();
        }
        return thread.getLooper();
    }
}
