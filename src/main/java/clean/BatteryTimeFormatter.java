package clean;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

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
}
