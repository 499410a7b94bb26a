package clean;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;
import java.util.Locale;

/**
 * Time texts in the device's date format.
 */
public class BatteryTimeFormatter {

    /** The date of the time in ms, with the time of day when withTime is true. */
    public static String format(Context context, long time, boolean withTime) {
        Date date = new Date(time);
        String text = DateFormat.getDateFormat(context).format(date);
        if (withTime) {
            text += " " + DateFormat.getTimeFormat(context).format(date);
        }
        return text;
    }

    /** A battery-life length in minutes, such as "1h 5min" or "25min". */
    public static String format(Context context, int minutes) {
        if (minutes >= 60) {
            return String.format(Locale.US, context.getString(com.cleanerapp.filesgo.R.string.battery_life_hours_minutes),
                    minutes / 60, minutes % 60);
        }
        return String.format(Locale.US, context.getString(com.cleanerapp.filesgo.R.string.battery_life_minutes), minutes);
    }
}
