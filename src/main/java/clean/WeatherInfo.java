package clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * The device temperature the CPU cooler shows: the hottest CPU thermal zone in
 * /sys/class/thermal, or, when none can be read, the battery temperature from the battery
 * broadcast.
 */
public class WeatherInfo {

    /** The kernel's thermal zones; tests point it at their own folder. */
    static File thermalDir = new File("/sys/class/thermal");

    private final Context context;
    private volatile float batteryTemperature;
    private BroadcastReceiver batteryReceiver;

    WeatherInfo(Context context) {
        this.context = context.getApplicationContext();
        Intent sticky = this.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        batteryTemperature = fromBattery(sticky);
    }

    /** Degrees Celsius; 0 when the device reports no temperature. */
    public float getTemperature() {
        float cpu = readThermalZones(thermalDir);
        return cpu > 0 ? cpu : batteryTemperature;
    }

    /** Keeps the battery temperature up to date from the battery broadcast. */
    public synchronized void start() {
        if (batteryReceiver != null) {
            return;
        }
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                batteryTemperature = fromBattery(intent);
            }
        };
        context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** EXTRA_TEMPERATURE is in tenths of a degree, so 365 is 36.5 ℃; none gives 0. */
    static float fromBattery(Intent intent) {
        if (intent == null) {
            return 0;
        }
        int tenths = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        return tenths > 0 ? tenths / 10f : 0;
    }

    /**
     * The highest reading of the zones whose type names the CPU ("cpu", "soc", "tsens").
     * Readings of 1000 and above are millidegrees; readings outside 0 to 150 ℃ are no readings.
     */
    static float readThermalZones(File dir) {
        File[] zones = dir.listFiles();
        if (zones == null) {
            return 0;
        }
        float max = 0;
        for (File zone : zones) {
            if (!zone.getName().startsWith("thermal_zone")) {
                continue;
            }
            String type = readLine(new File(zone, "type"));
            if (type == null) {
                continue;
            }
            type = type.toLowerCase(Locale.US);
            if (!type.contains("cpu") && !type.contains("soc") && !type.contains("tsens")) {
                continue;
            }
            String value = readLine(new File(zone, "temp"));
            if (value == null) {
                continue;
            }
            float celsius;
            try {
                celsius = Float.parseFloat(value.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            if (celsius >= 1000) {
                celsius /= 1000f;
            }
            if (celsius > 0 && celsius < 150 && celsius > max) {
                max = celsius;
            }
        }
        return max;
    }

    private static String readLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
