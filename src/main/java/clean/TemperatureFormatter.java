package clean;

import android.content.Context;

import java.util.Locale;

/**
 * Temperature texts in whole degrees.
 */
public class TemperatureFormatter {

    /** Unit 1 gives Celsius ("45℃"); any other unit gives Fahrenheit ("113℉"). */
    public static String format(Context context, float celsius, int unit) {
        if (unit == 1) {
            return String.format(Locale.US, "%d℃", Math.round(celsius));
        }
        return String.format(Locale.US, "%d℉", Math.round(celsius * 9 / 5 + 32));
    }
}
