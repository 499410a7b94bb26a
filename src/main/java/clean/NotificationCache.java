package clean;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifications the cleaner has caught and not yet cleared, newest last. A listener on the main
 * thread hears each one added or removed.
 */
public class NotificationCache {

    /** Hears changes of the cache on the main thread. */
    public interface Listener {
        void onAdded(NotificationInfo info);

        void onRemoved(NotificationInfo info);
    }

    private static final List<NotificationInfo> notifications = new ArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Listener listener;

    /** A copy of the caught notifications. */
    public static synchronized List<NotificationInfo> getNotifications() {
        return new ArrayList<>(notifications);
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void add(final NotificationInfo info) {
        synchronized (NotificationCache.class) {
            notifications.add(info);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdded(info);
                }
            }
        });
    }

    public static void remove(final NotificationInfo info) {
        boolean removed;
        synchronized (NotificationCache.class) {
            removed = notifications.remove(info);
        }
        if (removed && listener != null) {
            listener.onRemoved(info);
        }
    }

    /** Drops every caught notification. */
    public static synchronized void clear() {
        notifications.clear();
    }
}
