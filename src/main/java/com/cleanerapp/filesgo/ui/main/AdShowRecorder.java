package com.cleanerapp.filesgo.ui.main;

import android.content.Context;
import android.text.format.DateUtils;

import clean.ConfigReader;
import clean.PrefUtils;

/**
 * When the home top ads were last shown and how many were shown on that day, kept in the shared
 * prefs, and whether the day's limit is reached.
 */
public class AdShowRecorder {

    public static void saveTime(Context context, String key, long time) {
        PrefUtils.putLong(context, key, time);
    }

    public static long getTime(Context context, String key) {
        return PrefUtils.getLong(context, key, 0L);
    }

    /** Counts one more show; the count starts again on a new day. */
    public static void increaseCount(Context context, String key) {
        long day = PrefUtils.getLong(context, key + "_day", 0L);
        int count = isToday(day) ? PrefUtils.getInt(context, key, 0) : 0;
        PrefUtils.putLong(context, key + "_day", System.currentTimeMillis());
        PrefUtils.putInt(context, key, count + 1);
    }

    /**
     * Whether today's shows (countKey) have reached the maximum configured under maxKey in file
     * (absent: 2, as the home page reads that key). Shows of another day (timeKey, the last show)
     * count as none.
     */
    public static boolean isLimitReached(Context context, String file, String maxKey, String countKey,
                                         String timeKey) {
        if (!isToday(getTime(context, timeKey)) || !isToday(PrefUtils.getLong(context, countKey + "_day", 0L))) {
            return false;
        }
        int max = ConfigReader.getInt(context, file, maxKey, 2);
        return PrefUtils.getInt(context, countKey, 0) >= max;
    }

    private static boolean isToday(long time) {
        return time > 0 && DateUtils.isToday(time);
    }
}
