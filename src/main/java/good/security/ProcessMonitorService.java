/*
 * Started service that refreshes the floating window every 500 ms. A Handler message with what ==
 * 1 reposts itself after each refresh. onCreate clears and posts the first message, and onDestroy
 * removes the pending one, which ends the loop. startIfNotRunning starts the service only when it
 * is not already running.
 */
package good.security;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import clean.AdPreloader;
import clean.FloatWindowManager;
import clean.ServiceRunningChecker;

/**
 * 每 500 毫秒刷新一次悬浮窗
 */
public class ProcessMonitorService extends Service {
    private static String className = ProcessMonitorService.class.getName();

    public static void startIfNotRunning(Context context) {
        // The running check looks the service up by its class name, so repeated calls do not issue
        // a second startService.
        if (!ServiceRunningChecker.isServiceRunning(context, className)) {
            Intent it = new Intent(context, ProcessMonitorService.class);
            context.startService(it);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service can only be used through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                FloatWindowManager manager = FloatWindowManager.getInstance();
                manager.onConfigurationChanged();
                // 刷新悬浮窗
                AdPreloader.refreshFloatWindow(getApplicationContext(), manager);
                // Clearing queued messages before reposting keeps at most one refresh pending at a
                // time.
                messageHandler.removeMessages(1);
                this.sendEmptyMessageDelayed(1, 500L);
            }
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        // This is the same reasoning as in handleMessage: it clears any pending refresh so that
        // only one loop ever runs.
        messageHandler.removeMessages(1);
        messageHandler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void onDestroy() {
        // Removing the pending message stops the self-reposting loop. Without it the handler would
        // keep refreshing after the service is gone.
        messageHandler.removeMessages(1);
        super.onDestroy();
    }
}
