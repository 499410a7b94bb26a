package clean;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import com.kot.applock.WorkerLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows which app is in front from the usage-stats events, polling on the worker thread while
 * started and the screen is on, and tells its listeners when it changes.
 */
public class ScreenMonitor {
    static final long POLL_INTERVAL = 500;
    private static final long FIRST_WINDOW = 60 * 1000;

    private static ScreenMonitor instance;
    private final Context context;
    private final Handler handler = new Handler(WorkerLooper.get());
    private final List<ScreenMonitorListener> listeners = new CopyOnWriteArrayList<>();
    /** Last app reported to the listeners. */
    private volatile ComponentName foreground;
    /** Last app the usage events put in front; kept across screen off. */
    private volatile ComponentName inFront;
    private volatile boolean running;
    private volatile boolean screenOn = true;
    private long lastQueryTime;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            poll();
            if (running && screenOn) {
                handler.postDelayed(this, POLL_INTERVAL);
            }
        }
    };

    private ScreenMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ScreenMonitor getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null) {
                instance.stop();
            }
            instance = new ScreenMonitor(context);
        }
        return instance;
    }

    public void addListener(ScreenMonitorListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ScreenMonitorListener listener) {
        listeners.remove(listener);
    }

    /** The last app seen in front, or null. */
    public ComponentName getForeground() {
        return foreground;
    }

    /**
     * While the screen is off nothing is polled; the app in front is forgotten, so the one in
     * front when it comes back on is reported again.
     */
    public void setScreenOn(boolean on) {
        screenOn = on;
        handler.removeCallbacks(pollTask);
        if (!on) {
            foreground = null;
        } else if (running) {
            handler.post(pollTask);
        }
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(pollTask);
    }

    /** Reports a change only while the user can see apps, so one made behind the keyguard waits. */
    private void poll() {
        ComponentName current = queryForeground();
        if (!ScreenStateChecker.isActive(context)) {
            return;
        }
        if (current == null || current.equals(foreground)) {
            return;
        }
        ComponentName previous = foreground;
        foreground = current;
        boolean newApp = previous == null || !previous.getPackageName().equals(current.getPackageName());
        for (ScreenMonitorListener listener : listeners) {
            if (newApp) {
                listener.onAppLaunched(current);
            }
            listener.onForegroundAppChanged(current, newApp);
        }
    }

    /** The last activity moved to front since the previous query, or the known one if none. */
    private ComponentName queryForeground() {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return inFront;
        }
        long now = System.currentTimeMillis();
        long begin = lastQueryTime > 0 ? lastQueryTime : now - FIRST_WINDOW;
        UsageEvents events = usm.queryEvents(begin, now + 1);
        lastQueryTime = now + 1;
        if (events == null) {
            return inFront;
        }
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND && event.getClassName() != null) {
                inFront = new ComponentName(event.getPackageName(), event.getClassName());
            }
        }
        return inFront;
    }

    /** Told on the worker thread about the app in front. */
    public interface ScreenMonitorListener {
        /** A new activity is in front; changed is true when it belongs to another app. */
        void onForegroundAppChanged(ComponentName componentName, boolean changed);

        /** Another app came to front. */
        void onAppLaunched(ComponentName componentName);
    }
}
