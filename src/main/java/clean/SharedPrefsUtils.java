package clean;

import android.content.Context;

/**
 * Values in a named shared-preferences file.
 */
public class SharedPrefsUtils {

    public static void putBoolean(Context context, String file, String key, boolean value) {
        context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /** The value stored under key in the named file, or defaultValue when none was saved. */
    public static boolean getBoolean(Context context, String file, String key, boolean defaultValue) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
