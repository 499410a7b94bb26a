package com.guardian.wifi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import clean.FuncListAdapter;
import clean.FunctionFragment;

import com.guardian.wifi.ui.wifilist.WifiListActivity;

import good.security.WifiResultActivity;
import good.security.WifiRiskResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiPagesTest {

    private static ScanResult network(String ssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        return result;
    }

    /** Connects the device to the Wi-Fi "ssid" whose scan reports these capabilities. */
    private static void connect(String ssid, String capabilities) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(new WifiInfo.Builder().setSsid(ssid.getBytes()).build());
        shadowOf(wifiManager).setScanResults(Arrays.asList(network("Other", "[ESS]"), network(ssid, capabilities)));
    }

    private static Intent check() {
        WifiScanActivity scan = Robolectric.buildActivity(WifiScanActivity.class).create().get();
        assertTrue(scan.isFinishing());
        return shadowOf(scan).getNextStartedActivity();
    }

    @Test
    public void wifiSecurityToolChecksTheOpenNetworkAndShowsItsRisk() {
        connect("Cafe", "[ESS]");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FunctionFragment tools = FunctionFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tools).commitNow();
        FuncListAdapter adapter = (FuncListAdapter) ((RecyclerView) activity.findViewById(com.cleanerapp.filesgo.R.id.rv_func)).getAdapter();
        tools.onItemClick(adapter, null, adapter.getData().indexOf(121));
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiScanActivity.class.getName(), scan.getComponent().getClassName());

        WifiScanActivity checking = Robolectric.buildActivity(WifiScanActivity.class, scan).create().get();
        Intent result = shadowOf(checking).getNextStartedActivity();
        assertEquals(WifiResultActivity.class.getName(), result.getComponent().getClassName());
        WifiResultActivity page = Robolectric.buildActivity(WifiResultActivity.class, result).setup().get();
        assertEquals("1", ((TextView) page.findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_text_title)).getText().toString());
        assertEquals("Cafe", ((TextView) page.findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_text_content)).getText().toString());
    }

    @Test
    public void aWpa2NetworkIsSafeAndAWepOneIsAtRisk() {
        connect("Home", "[WPA2-PSK-CCMP][ESS]");
        Intent safe = check();
        assertEquals(WifiResultActivity.class.getName(), safe.getComponent().getClassName());
        WifiResultActivity page = Robolectric.buildActivity(WifiResultActivity.class, safe).setup().get();
        assertEquals(page.getString(com.cleanapp.av.R.string.string_safe),
                ((TextView) page.findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_text_title)).getText().toString());
        assertEquals("Home", ((TextView) page.findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_text_content)).getText().toString());
        WifiRiskResultActivity riskPage = Robolectric.buildActivity(WifiRiskResultActivity.class, safe).setup().get();
        assertEquals(page.getString(com.guardian.wifi.R.string.string_wifi_risky),
                ((TextView) riskPage.findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_text_title)).getText().toString());

        connect("Old", "[WEP][ESS]");
        Intent risky = check();
        assertEquals(WifiResultActivity.class.getName(), risky.getComponent().getClassName());
        assertEquals(List.of(WifiScanActivity.RISK_WEP), risky.getIntegerArrayListExtra("key_type_list"));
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
