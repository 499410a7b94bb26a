package com.augeapps.locker.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import clean.PrefUtils;
import good.security.AntivirusActivity;
import good.security.CpuCoolerActivity;
import good.security.MemoryBoostActivity;
import good.security.RubbishListActivity;
import good.security.ScreenSaverEntry1;
import good.security.ScreenSaverEntry2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screen saver as the app sets it up (App.onCreate hands LockerSdk its LockerDataProvider).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenSaverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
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
        PrefUtils.putLong(app, "sp_key_rubbish_size", 3 * 1024 * 1024);

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        ScreenSaverEntry1 saver = Robolectric.buildActivity(ScreenSaverEntry1.class).setup().get();
        assertEquals("Charging 42%", ((TextView) saver.findViewById(R.id.locker_battery)).getText().toString());
        assertTrue(((TextView) saver.findViewById(R.id.locker_memory)).getText().toString().matches("Memory \\d+% used"));
        assertEquals("Junk 3.0 MB", ((TextView) saver.findViewById(R.id.locker_junk)).getText().toString());

        saver.findViewById(R.id.locker_boost).performClick();
        assertTrue(saver.isFinishing());
        assertEquals(MemoryBoostActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        int[] ids = {R.id.locker_clean, R.id.locker_cool, R.id.locker_antivirus};
        Class<?>[] screens = {RubbishListActivity.class, CpuCoolerActivity.class, AntivirusActivity.class};
        for (int i = 0; i < ids.length; i++) {
            Robolectric.buildActivity(ScreenSaverEntry1.class).setup().get().findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void disabledScreenSaverStaysClosedOnScreenOff() {
        LockerSdk.setEnabled(app, false);
        screenOff();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
