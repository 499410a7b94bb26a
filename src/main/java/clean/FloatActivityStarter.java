package clean;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's pages from the float window, which has no activity of its own.
 */
public class FloatActivityStarter {
    private static final FloatActivityStarter INSTANCE = new FloatActivityStarter();

    public static FloatActivityStarter getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the intent in a new task. If a direct start is refused (the app is in the
     * background), it is sent as a pending intent under a request code from the page name.
     */
    public void start(Context context, Intent intent, String name) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            try {
                PendingIntent.getActivity(context, name.hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).send();
            } catch (PendingIntent.CanceledException ignored) {
            }
        }
    }
}
