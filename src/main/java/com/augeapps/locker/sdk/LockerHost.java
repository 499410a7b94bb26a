package com.augeapps.locker.sdk;

import android.content.Context;

import java.util.ArrayList;

/**
 * What the app hands the locker module: the device state to show and the app's screens to open.
 */
public interface LockerHost {

    /** CPU temperature in degrees Celsius. */
    float getCurrentTemperature();

    SecurityInfo getSecurityInfo(Context context);

    /** Usage percent that memory boost lowers, 0 to 100. */
    float getUsagePercent();

    /** Whether that usage is high enough to offer a boost. */
    boolean isUsageHigh(float usage);

    /** Junk found by the last scan, in bytes. */
    long getRubbishSize();

    /** The size as text, or null for none. */
    String formatSize(long size);

    boolean isLargeRubbish(long size);

    /** Memory in use, 0 to 100. */
    float getMemoryUsagePercent();

    void openCpuCooler(Context context);

    void openMemoryBoost(Context context);

    void openRubbishClean(Context context);

    void openAntivirus(Context context);

    void openMain(Context context);

    /** Class names of the app's screen-saver entries, shown in turn. */
    ArrayList<String> getFirstGroup();

    ArrayList<String> getSecondGroup();

    /** The click count the app configures for the screen saver. */
    int getClickCount();
}
