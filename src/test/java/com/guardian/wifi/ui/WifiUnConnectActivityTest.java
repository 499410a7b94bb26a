package com.guardian.wifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiUnConnectActivityTest {

    @Test
    public void buttonOpensTheWifiSettingsAndLeaves() {
        WifiUnConnectActivity activity = Robolectric.buildActivity(WifiUnConnectActivity.class).setup().get();
        activity.findViewById(com.guardian.wifi.R.id.btn_wifi_connect).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiSettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
