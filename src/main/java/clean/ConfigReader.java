package clean;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the app's ".prop" config files (key=value lines in assets). A file or key that is absent,
 * or a value that does not parse, gives the caller's default.
 */
public class ConfigReader {

    private static final Map<String, Properties> FILES = new HashMap<>();

    private static synchronized Properties load(Context context, String file) {
        Properties props = FILES.get(file);
        if (props == null) {
            props = new Properties();
            try (InputStream in = context.getAssets().open(file)) {
                props.load(in);
            } catch (Exception e) {
                // absent: every key falls back to its default
            }
            FILES.put(file, props);
        }
        return props;
    }

    public static String getString(Context context, String file, String key, String defaultValue) {
        String value = load(context, file).getProperty(key);
        return value == null ? defaultValue : value.trim();
    }

    public static int getInt(Context context, String file, String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(context, file, key, null));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getLong(Context context, String file, String key, long defaultValue) {
        try {
            return Long.parseLong(getString(context, file, key, null));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float getFloat(Context context, String file, String key, float defaultValue) {
        try {
            return Float.parseFloat(getString(context, file, key, null));
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
