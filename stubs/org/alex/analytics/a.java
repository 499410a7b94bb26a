/* Stand-in for the Alex analytics SDK's entry `a` (the SDK is not to be had here): a timed event is started under an id, ended with an event id and its bundle, and logged with the time it took. */
package org.alex.analytics;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class a {
    private static final a INSTANCE = new a();
    private final Timer timer = new Timer();

    public static a a() {
        return INSTANCE;
    }

    /** The timed events. */
    public Timer b() {
        return timer;
    }

    public static class Timer {
        private final Map<String, Long> starts = new HashMap<>();

        /** Starts the timed event id. */
        public synchronized void a(String id) {
            starts.put(id, SystemClock.elapsedRealtime());
        }

        /** Ends the timed event id. */
        public synchronized Event b(String id) {
            Long start = starts.remove(id);
            return new Event(start == null ? 0 : SystemClock.elapsedRealtime() - start);
        }
    }

    public static class Event {
        private final long elapsed;

        Event(long elapsed) {
            this.elapsed = elapsed;
        }

        /** Logs the ended event. */
        public void a(int eventId, Bundle bundle) {
            Log.i("alex", eventId + " " + bundle + " " + elapsed + "ms");
        }
    }
}
