package com.augeapps.locker.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The locker module's entry: the app hands it its {@link LockerHost}; from then on, while the
 * screen saver is enabled, each screen-off opens the next of the app's screen-saver entries.
 */
public class LockerSdk {

    private static final String PREFS = "locker_sdk";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_NEXT = "next_entry";

    private static LockerHost host;
    private static Context registeredOn;

    /** Keeps the host and listens for the screen going off, once per application. */
    public static synchronized void init(Context context, LockerHost lockerHost) {
        host = lockerHost;
        Context appContext = context.getApplicationContext();
        if (appContext == registeredOn) {
            return;
        }
        registeredOn = appContext;
        BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    showScreenSaver(c);
                }
            }
        };
        appContext.registerReceiver(screenOffReceiver,
                new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    public static LockerHost getHost() {
        return host;
    }

    /** On unless the user turned it off. */
    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_ENABLED, enabled).apply();
    }

    /**
     * Opens the next entry of the host's two groups, taken in turn, so the same activity is not
     * opened each time. Does nothing without a host, while disabled, or with no entries.
     */
    static void showScreenSaver(Context context) {
        LockerHost h = host;
        if (h == null || !isEnabled(context)) {
            return;
        }
        ArrayList<String> entries = new ArrayList<>(h.getFirstGroup());
        entries.addAll(h.getSecondGroup());
        if (entries.isEmpty()) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int next = prefs.getInt(KEY_NEXT, 0) % entries.size();
        prefs.edit().putInt(KEY_NEXT, next + 1).apply();
        Intent intent = new Intent();
        intent.setClassName(context, entries.get(next));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
