package clean;

import android.content.Context;

/**
 * One of the app's ".prop" config files, read through {@link ConfigReader}.
 */
public class ProductPrefs {

    private final Context context;
    private final String file;

    protected ProductPrefs(Context context, String file) {
        this.context = context;
        this.file = file;
    }

    public int getInt(String key, int defaultValue) {
        return ConfigReader.getInt(context, file, key, defaultValue);
    }
}
