package com.kot.applock;

import android.os.HandlerThread;
import android.os.Looper;

/** One background thread shared by the lock work, started on first use. */
public class WorkerLooper {
    private static HandlerThread thread;

    public static synchronized Looper get() {
        if (thread == null) {
            thread = new HandlerThread("applock-worker");
            thread.start();
        }
        return thread.getLooper();
    }
}
