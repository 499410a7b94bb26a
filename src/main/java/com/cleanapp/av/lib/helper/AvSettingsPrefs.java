package com.cleanapp.av.lib.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The antivirus settings and the whitelist (items the user chose to ignore; scans skip them).
 */
public class AvSettingsPrefs {

    private static final String FILE = "av_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean isRealTimeProtectionEnabled(Context context) {
        return prefs(context).getBoolean("real_time_protection", true);
    }

    public static void setRealTimeProtectionEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("real_time_protection", enabled).apply();
    }

    /** On: each full scan, and real-time protection, first brings the virus DB up to the shipped list. */
    public static boolean isAutoUpdateEnabled(Context context) {
        return prefs(context).getBoolean("auto_update_db", true);
    }

    public static void setAutoUpdateEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("auto_update_db", enabled).apply();
    }

    /** Package names and paths on the whitelist. */
    public static Set<String> getWhitelist(Context context) {
        return new HashSet<>(prefs(context).getStringSet("whitelist", new HashSet<String>()));
    }

    public static void addToWhitelist(Context context, String key) {
        Set<String> list = getWhitelist(context);
        list.add(key);
        setWhitelist(context, list);
    }

    public static void setWhitelist(Context context, Set<String> list) {
        prefs(context).edit().putStringSet("whitelist", list).apply();
    }

    /** True when the user ignored a risky item, so a risk is known but whitelisted. */
    public static boolean hasWhitelistedRisk(Context context) {
        return !getWhitelist(context).isEmpty();
    }
}
