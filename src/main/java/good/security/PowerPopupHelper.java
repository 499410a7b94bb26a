package good.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import clean.BatteryInfoProvider;
import clean.PowerInfoProvider;
import clean.PrefUtils;

import java.util.Locale;

/**
 * The charger popup: on plug-in and unplug the charge session is recorded and
 * {@link PowerDialogActivity} opens in scene "key_scene_power_conn" with value 100 (charging) or
 * 101 (on battery).
 */
public class PowerPopupHelper {

    /** Registered while CoreService runs; the charger events reach only receivers in code. */
    public static BroadcastReceiver register(Context context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onChargerEvent(context, intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    static void onChargerEvent(Context context, String action) {
        boolean connected = Intent.ACTION_POWER_CONNECTED.equals(action);
        if (!connected && !Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            return;
        }
        BatteryInfoProvider.BatteryInfo battery = BatteryInfoProvider.getBatteryInfo(context);
        int level = battery != null ? battery.level : 0;
        long now = System.currentTimeMillis();
        if (connected) {
            PowerInfoProvider.onPowerConnected(context, now, level);
        } else {
            PowerInfoProvider.onPowerDisconnected(context, now, level);
        }
        Intent dialog = new Intent(context, PowerDialogActivity.class);
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra("key", "key_scene_power_conn");
        dialog.putExtra("value", connected ? "100" : "101");
        dialog.putExtra("class_name", BatterySaveActivity.class.getName());
        try {
            context.startActivity(dialog);
        } catch (Exception ignored) {
        }
    }

    /**
     * Appends the charge-time line; false when there was no time on the charger to tell of.
     */
    public static boolean buildChargeContent(Context context, long chargeTime, StringBuilder content) {
        if (chargeTime <= 0) {
            return false;
        }
        long minutes = chargeTime / 60000;
        content.append(String.format(Locale.US, context.getString(com.cleanerapp.filesgo.R.string.charge_content),
                minutes / 60, minutes % 60));
        return true;
    }

    /** When the charger popups were last shown. */
    public static class ShowRecorder {
        static final String KEY_CHARGING = "power_popup_charging_show";
        static final String KEY_DISCHARGING = "power_popup_discharging_show";

        public static void recordChargingShow(Context context) {
            PrefUtils.putLong(context, KEY_CHARGING, System.currentTimeMillis());
        }

        public static void recordDischargingShow(Context context) {
            PrefUtils.putLong(context, KEY_DISCHARGING, System.currentTimeMillis());
        }
    }
}
