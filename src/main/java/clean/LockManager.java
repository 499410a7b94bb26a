package clean;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;

/** Starts and stops following the app in front for the lock. */
public class LockManager {
    private static LockManager instance;
    private final Context context;

    private LockManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LockManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LockManager(context);
        }
        return instance;
    }

    public void start() {
        ScreenMonitor.getInstance(context).start();
    }

    public void stop() {
        ScreenMonitor.getInstance(context).stop();
    }

    /**
     * Watches the usage-access grant and, when the user grants it, sends "usagestats_activate" to
     * the app so the lock starts following apps at once.
     */
    public static class Watcher implements AppOpsManager.OnOpChangedListener {
        static final String ACTION_USAGE_ACTIVATED = "usagestats_activate";
        private static Watcher instance;
        private final Context context;
        private boolean started;

        private Watcher(Context context) {
            this.context = context.getApplicationContext();
        }

        public static synchronized Watcher getInstance(Context context) {
            if (instance == null || instance.context != context.getApplicationContext()) {
                instance = new Watcher(context);
            }
            return instance;
        }

        public synchronized void start() {
            if (started) {
                return;
            }
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps != null) {
                started = true;
                appOps.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.getPackageName(), this);
            }
        }

        @Override
        public void onOpChanged(String op, String packageName) {
            if (context.getPackageName().equals(packageName) && PermissionUtils.hasUsageAccess(context)) {
                Intent intent = new Intent(ACTION_USAGE_ACTIVATED);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        }
    }
}
