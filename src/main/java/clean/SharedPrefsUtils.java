package clean;

import android.content.Context;

/**
 * Values in a named shared-preferences file.
 */
public class SharedPrefsUtils {

    public static void putBoolean(Context context, String file, String key, boolean value) {
        context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
