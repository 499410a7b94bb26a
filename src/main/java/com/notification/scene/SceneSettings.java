package com.notification.scene;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * On/off state of each floating reminder scene (1 on, 0 off), on by default. The settings page
 * writes a scene with its set...State method and its row reads it back with the matching is...
 * method.
 */
public class SceneSettings {
    private static final String KEY_CLEAN = "scene_clean_reminder";
    private static final String KEY_BOOST = "scene_acceleration_reminder";
    private static final String KEY_VIRUS = "scene_virus_reminder";
    private static final String KEY_UNINSTALL = "scene_uninstall_reminder";
    private static final String KEY_TEMPERATURE = "scene_temperature_reminder";
    private static final String KEY_BATTERY = "scene_battery_reminder";
    private static final String KEY_CHARGE = "scene_charge_reminder";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("scene_settings", Context.MODE_PRIVATE);
    }

    private static boolean isOn(Context context, String key) {
        return prefs(context).getInt(key, 1) == 1;
    }

    private static void set(Context context, String key, int state) {
        prefs(context).edit().putInt(key, state).apply();
    }

    public static boolean isRubbishEnabled(Context context) {
        return isOn(context, KEY_CLEAN);
    }

    public static void setCleanReminderState(Context context, int state) {
        set(context, KEY_CLEAN, state);
    }

    public static boolean isBoostEnabled(Context context) {
        return isOn(context, KEY_BOOST);
    }

    public static void setAccelerationReminderState(Context context, int state) {
        set(context, KEY_BOOST, state);
    }

    public static boolean isAntiVirusEnabled(Context context) {
        return isOn(context, KEY_VIRUS);
    }

    public static void setVirusReminderState(Context context, int state) {
        set(context, KEY_VIRUS, state);
    }

    public static boolean isUninstallEnabled(Context context) {
        return isOn(context, KEY_UNINSTALL);
    }

    public static void setWeatherNotificationState(Context context, int state) {
        set(context, KEY_UNINSTALL, state);
    }

    public static boolean isHighTempEnabled(Context context) {
        return isOn(context, KEY_TEMPERATURE);
    }

    public static void setTemperatureReminderState(Context context, int state) {
        set(context, KEY_TEMPERATURE, state);
    }

    public static boolean isBatteryEnabled(Context context) {
        return isOn(context, KEY_BATTERY);
    }

    public static void setBatteryReminderState(Context context, int state) {
        set(context, KEY_BATTERY, state);
    }

    public static boolean isChargeEnabled(Context context) {
        return isOn(context, KEY_CHARGE);
    }

    public static void setExtraReminderState(Context context, int state) {
        set(context, KEY_CHARGE, state);
    }
}
