package clean;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-app switch of the notification cleaner: 1 cleans the app's notifications, 0 leaves them in
 * the status bar. Apps never switched have no entry.
 */
public class NotifySettings {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("notify_clean_switch", Context.MODE_PRIVATE);
    }

    public static Map<String, Integer> getSwitchMap(Context context) {
        Map<String, Integer> result = new HashMap<>();
        for (Map.Entry<String, ?> e : prefs(context).getAll().entrySet()) {
            if (e.getValue() instanceof Integer) {
                result.put(e.getKey(), (Integer) e.getValue());
            }
        }
        return result;
    }

    public static void setSwitch(Context context, String packageName, boolean on) {
        prefs(context).edit().putInt(packageName, on ? 1 : 0).apply();
    }

    /** False only when the app was switched off. */
    public static boolean isCleanOn(Context context, String packageName) {
        return prefs(context).getInt(packageName, 1) != 0;
    }
}
