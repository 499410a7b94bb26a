package clean;

import android.content.Context;

/**
 * Tells whether a CPU temperature is too hot: level 1 from the configured threshold up
 * (cpu_cooler.prop, "overheat_temp", 45 °C by default), level 0 below it.
 */
public class OverheatChecker {

    static final float DEFAULT_OVERHEAT_CELSIUS = 45f;

    public static int getOverheatLevel(Context context, float celsius) {
        float threshold = ConfigReader.getFloat(context, "cpu_cooler.prop", "overheat_temp", DEFAULT_OVERHEAT_CELSIUS);
        return celsius >= threshold ? 1 : 0;
    }
}
