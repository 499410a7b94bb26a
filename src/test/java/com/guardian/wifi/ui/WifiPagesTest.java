package com.guardian.wifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.ListView;

import com.guardian.wifi.ui.wifilist.WifiListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WifiPagesTest {

    private static ScanResult network(String ssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        return result;
    }

    @Test
    public void settingPageOpensTheWifiSettingsAndCloses() {
        WifiSettingActivity activity = Robolectric.buildActivity(WifiSettingActivity.class).create().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listPageShowsTheScannedNetworksAndMarksOpenOnes() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                network("Home", "[WPA2-PSK-CCMP][ESS]"), network("Cafe", "[ESS]"), network("", "[ESS]")));
        WifiListActivity activity = Robolectric.buildActivity(WifiListActivity.class).create().get();
        ListView list = activity.findViewById(com.guardian.wifi.R.id.wifi_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Home", list.getAdapter().getItem(0));
        assertEquals("Cafe  " + app.getString(com.guardian.wifi.R.string.string_wifi_open), list.getAdapter().getItem(1));
    }
}
