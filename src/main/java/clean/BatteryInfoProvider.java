package clean;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery state from the sticky battery broadcast.
 */
public class BatteryInfoProvider {

    public static class BatteryInfo {
        /** Charge in percent, 0 to 100. */
        public int level;
        public boolean charging;
    }

    /** Null when the system has sent no battery broadcast yet. */
    public static BatteryInfo getBatteryInfo(Context context) {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return null;
        }
        BatteryInfo info = new BatteryInfo();
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        info.level = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        info.charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        return info;
    }
}
