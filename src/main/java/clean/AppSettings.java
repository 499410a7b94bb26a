package clean;

import android.content.Context;

/**
 * App-wide settings; pages register the context the settings are read with.
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();
    private Context context;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        this.context = context.getApplicationContext();
    }
}
