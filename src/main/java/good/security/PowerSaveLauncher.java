package good.security;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the battery saver.
 */
public class PowerSaveLauncher {

    private static final String KEY_ENABLED = "key_power_saver_enabled";

    /** Whether the user turned the battery saver on. */
    public static boolean isEnabled(Context context) {
        return clean.PrefUtils.getBoolean(context, KEY_ENABLED, false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        clean.PrefUtils.putBoolean(context, KEY_ENABLED, enabled);
    }

    public static void launch(Context context, String from) {
        Intent intent = new Intent(context, BatterySaveActivity.class);
        intent.putExtra("key_statistic_constants_from_source", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
