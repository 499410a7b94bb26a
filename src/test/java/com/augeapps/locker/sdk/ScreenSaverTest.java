package com.augeapps.locker.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import good.security.ScreenSaverEntry1;
import good.security.ScreenSaverEntry2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screen saver with a host that answers fixed values and records which screen was asked for
 * (the app's LockerDataProvider is not in the build yet).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenSaverTest {

    private final List<String> opened = new ArrayList<>();
    private Application app;

    private final LockerHost host = new LockerHost() {
        public float getCurrentTemperature() { return 41.4f; }
        public SecurityInfo getSecurityInfo(Context context) {
            SecurityInfo info = new SecurityInfo();
            info.totalCount = 3;
            return info;
        }
        public float getUsagePercent() { return 80; }
        public boolean isUsageHigh(float usage) { return usage > 60; }
        public long getRubbishSize() { return 0; }
        public String formatSize(long size) { return null; }
        public boolean isLargeRubbish(long size) { return false; }
        public float getMemoryUsagePercent() { return 75; }
        public void openCpuCooler(Context context) { opened.add("cooler"); }
        public void openMemoryBoost(Context context) { opened.add("boost"); }
        public void openRubbishClean(Context context) { opened.add("clean"); }
        public void openAntivirus(Context context) { opened.add("antivirus"); }
        public void openMain(Context context) { opened.add("main"); }
        public ArrayList<String> getFirstGroup() {
            return new ArrayList<>(Arrays.asList(ScreenSaverEntry1.class.getName()));
        }
        public ArrayList<String> getSecondGroup() {
            return new ArrayList<>(Arrays.asList(ScreenSaverEntry2.class.getName()));
        }
        public int getClickCount() { return 5; }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LockerSdk.init(app, host);
    }

    @After
    public void tearDown() {
        LockerSdk.init(app, null);
    }

    private void screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void screenOffOpensTheEntriesInTurnAndShowsTheStateWhoseButtonsOpenTheScreens() {
        screenOff();
        assertEquals(ScreenSaverEntry1.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        screenOff();
        assertEquals(ScreenSaverEntry2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        ScreenSaverEntry1 saver = Robolectric.buildActivity(ScreenSaverEntry1.class).setup().get();
        assertEquals("Charging 42%", ((TextView) saver.findViewById(R.id.locker_battery)).getText().toString());
        assertEquals("CPU 41°C", ((TextView) saver.findViewById(R.id.locker_temperature)).getText().toString());
        assertEquals("Memory 75% used", ((TextView) saver.findViewById(R.id.locker_memory)).getText().toString());
        assertEquals("No junk found", ((TextView) saver.findViewById(R.id.locker_junk)).getText().toString());
        assertEquals("3 risks found", ((TextView) saver.findViewById(R.id.locker_security)).getText().toString());

        saver.findViewById(R.id.locker_boost).performClick();
        assertEquals(Arrays.asList("boost"), opened);
        assertTrue(saver.isFinishing());
        for (int id : new int[]{R.id.locker_clean, R.id.locker_cool, R.id.locker_antivirus}) {
            Robolectric.buildActivity(ScreenSaverEntry1.class).setup().get().findViewById(id).performClick();
        }
        assertEquals(Arrays.asList("boost", "clean", "cooler", "antivirus"), opened);
    }

    @Test
    public void disabledScreenSaverStaysClosedOnScreenOff() {
        LockerSdk.setEnabled(app, false);
        screenOff();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
