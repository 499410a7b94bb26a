package good.security;

import android.content.ComponentName;
import android.content.Context;

import clean.StatsReporter;

/** Records, for the analytics log, each app the lock service saw come to front. */
public class ForegroundAppTracker {
    public static void onForegroundChanged(Context context, ComponentName componentName) {
        StatsReporter.logEvent("AppLock", "foreground_app", componentName.getPackageName());
    }
}
