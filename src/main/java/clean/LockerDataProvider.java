package clean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import good.security.AntivirusActivity;
import good.security.CpuCoolerActivity;
import good.security.HomeActivity;
import good.security.MemoryBoostActivity;
import good.security.ScreenSaverEntry1;
import good.security.ScreenSaverEntry2;
import good.security.ScreenSaverEntry3;
import good.security.ScreenSaverEntry4;
import good.security.ScreenSaverEntry5;
import good.security.ScreenSaverEntry6;
import good.security.ScreenSaverEntry7;
import good.security.ScreenSaverEntry8;
import good.security.ScreenSaverEntry9;
import good.security.ScreenSaverEntry10;
import good.security.StorageUsageCalculator;
import good.security.RubbishListActivity;

public class LockerDataProvider implements com.augeapps.locker.sdk.LockerHost {

    @Override
    public float getCurrentTemperature() {
        Context context = AppContext.get();
        float result = 0;
        try {
            WeatherInfo info = WeatherProvider.get(context);
            if (null != info) {
                result = info.getTemperature();
            }
        } catch (Exception ignore) {
        }
        // A null reading, an exception or any value at or below zero all yield 54.
        return result <= 0 ? 54 : result;
    }

    @Override
    public com.augeapps.locker.sdk.SecurityInfo getSecurityInfo(Context context) {
        com.augeapps.locker.sdk.SecurityInfo result = new com.augeapps.locker.sdk.SecurityInfo();
        result.scanState = AntivirusModule.getScanStatus(context);
        result.threatCount = ThreatStore.getThreatCount(context);
        result.pendingCount = AntivirusModule.getPendingCount();
        // Total is the sum of stored threats and pending items, e.g. 2 + 3 = 5.
        result.totalCount = result.threatCount + result.pendingCount;
        return result;
    }

    @Override
    public float getUsagePercent() {
        // Converts the ratio to a percent: 0.42 becomes 42.
        return StorageUsageCalculator.getUsageRatio(AppContext.get(), 1) * 100;
    }

    @Override
    public boolean isUsageHigh(float usage) {
        // The threshold comes from memory_out in locker_new.prop, default 60. Equal values are not
        // high.
        return usage > ConfigReader.getFloat(AppContext.get(), "locker_new.prop", "memory_out", 60f);
    }

    @Override
    public long getRubbishSize() {
        return PrefUtils.getLong(AppContext.get(), "sp_key_rubbish_size", 0L);
    }

    @Override
    public String formatSize(long size) {
        // Zero or negative sizes give null rather than a formatted string.
        if (size <= 0) {
            return null;
        }
        return SizeFormatter.formatSize(size);
    }

    @Override
    public boolean isLargeRubbish(long size) {
        // The threshold is inclusive: exactly 50 megabytes counts as large.
        return SizeFormatter.toMegabytes(size) >= 50;
    }

    @Override
    public float getMemoryUsagePercent() {
        long[] memoryInfo = MemoryUtils.getMemoryInfo(AppContext.get());
        // Needs at least two entries, a non-negative first and a positive second, which rules out
        // division by zero. Otherwise it returns 0.
        if (memoryInfo.length > 1 && memoryInfo[0] >= 0 && memoryInfo[1] > 0) {
            // The ratio is capped at 1, so the result is at most 100; e.g. 3 of 4 gives 75.
            return Math.min(memoryInfo[0] * 1.0f / memoryInfo[1], 1) * 100;
        }
        return 0;
    }

    @Override
    public void openCpuCooler(Context context) {
        Intent baterry = new Intent(context, CpuCoolerActivity.class);
        baterry.putExtra("extra_show_when_locked", true);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK. An
        // activity context keeps the current task.
        if (!(context instanceof Activity)) {
            baterry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(baterry);
    }

    @Override
    public void openMemoryBoost(Context context) {
        Intent baterry = new Intent(context, MemoryBoostActivity.class);
        baterry.putExtra("extra_show_when_locked", true);
        if (!(context instanceof Activity)) {
            baterry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(baterry);
    }

    @Override
    public void openRubbishClean(Context context) {
        Intent baterry = new Intent(context, RubbishListActivity.class);
        baterry.putExtra("extra_show_when_locked", true);
        baterry.putExtra("key_statistic_constants_from_source", "SmartLock");
        if (!(context instanceof Activity)) {
            baterry.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(baterry);
    }

    private ArrayList<String> firstGroup;

    private ArrayList<String> secondGroup;

    @Override
    public ArrayList<String> getFirstGroup() {
        // Built once, and the same list is returned afterwards, so a caller that edits it changes
        // later results.
        if (firstGroup == null) {
            firstGroup = new ArrayList<String>();
            firstGroup.add(ScreenSaverEntry1.class.getName());
            firstGroup.add(ScreenSaverEntry2.class.getName());
            firstGroup.add(ScreenSaverEntry3.class.getName());
            firstGroup.add(ScreenSaverEntry4.class.getName());
            firstGroup.add(ScreenSaverEntry5.class.getName());
        }
        return firstGroup;
    }

    @Override
    public ArrayList<String> getSecondGroup() {
        if (secondGroup == null) {
            secondGroup = new ArrayList<String>();
            secondGroup.add(ScreenSaverEntry6.class.getName());
            secondGroup.add(ScreenSaverEntry7.class.getName());
            secondGroup.add(ScreenSaverEntry8.class.getName());
            secondGroup.add(ScreenSaverEntry9.class.getName());
            secondGroup.add(ScreenSaverEntry10.class.getName());
        }
        return secondGroup;
    }

    @Override
    public void openAntivirus(Context context) {
        // Logs the event before launching, so it is recorded even if startActivity throws.
        StatsReporter.logEvent("Lockscreen", "Anti Virus", null);
        Intent antivirus = new Intent(context, AntivirusActivity.class);
        antivirus.putExtra("extra_show_when_locked", true);
        antivirus.putExtra("AD_FROM_SOURCE", "SmartLock");
        if (!(context instanceof Activity)) {
            antivirus.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(antivirus);
    }

    @Override
    public int getClickCount() {
        // Read from click_count in locker_new.prop, default 5.
        return ConfigReader.getInt(
                AppContext.get(),
                "locker_new.prop",
                "click_count",
                5
        );
    }

    @Override
    public void openMain(Context context) {
        HomeActivity.start(context, true);
    }
}
