package com.k.permission;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches permissions the user is granting on the settings page and calls back once all are
 * granted (checked every second, for up to two minutes).
 */
public class g {
    private static final long INTERVAL = 1000L;
    private static final int MAX_CHECKS = 120;
    private static final g instance = new g();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable watcher;

    public static g a() {
        return instance;
    }

    /** Starts watching; a previous watch is dropped. */
    public void a(final Context context, final String[] permissions, final c callback) {
        if (watcher != null) {
            handler.removeCallbacks(watcher);
        }
        final Context app = context.getApplicationContext();
        watcher = new Runnable() {
            private int checks;

            @Override
            public void run() {
                if (PermissionUtils.hasPermissions(app, permissions)) {
                    watcher = null;
                    callback.a(permissions);
                } else if (++checks < MAX_CHECKS) {
                    handler.postDelayed(this, INTERVAL);
                } else {
                    watcher = null;
                }
            }
        };
        handler.postDelayed(watcher, INTERVAL);
    }
}
