package clean;

import android.content.Context;
import android.os.PowerManager;

/**
 * The system battery saver state.
 */
public class PowerSaveUtils {

    public static boolean isPowerSaveMode(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isPowerSaveMode();
    }
}
