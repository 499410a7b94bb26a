package clean;

import android.content.Context;

import com.powerdischarge.model.PowerChargeInfo;

/**
 * Records charge sessions from the charger events: the time and level at plug-in, and at
 * unplug the time spent on the charger and the percent gained.
 */
public class PowerInfoProvider {
    private static final String KEY_START_TIME = "power_charge_start_time";
    private static final String KEY_START_LEVEL = "power_charge_start_level";
    private static final String KEY_CHARGE_TIME = "power_last_charge_time";
    private static final String KEY_CHARGE_PERCENT = "power_last_charge_percent";

    public static void onPowerConnected(Context context, long now, int level) {
        PrefUtils.putLong(context, KEY_START_TIME, now);
        PrefUtils.putInt(context, KEY_START_LEVEL, level);
    }

    /** Closes the session opened at plug-in; without one nothing is recorded. */
    public static void onPowerDisconnected(Context context, long now, int level) {
        long start = PrefUtils.getLong(context, KEY_START_TIME, 0);
        if (start <= 0 || now <= start) {
            return;
        }
        PrefUtils.putLong(context, KEY_CHARGE_TIME, now - start);
        PrefUtils.putInt(context, KEY_CHARGE_PERCENT, level - PrefUtils.getInt(context, KEY_START_LEVEL, level));
        PrefUtils.putLong(context, KEY_START_TIME, 0);
    }

    /** The last finished charge session, or null when none was recorded. */
    public static PowerChargeInfo getChargeInfo(Context context) {
        long time = PrefUtils.getLong(context, KEY_CHARGE_TIME, 0);
        if (time <= 0) {
            return null;
        }
        PowerChargeInfo info = new PowerChargeInfo();
        info.chargeTime = time;
        info.savedPercent = PrefUtils.getInt(context, KEY_CHARGE_PERCENT, 0);
        return info;
    }
}
