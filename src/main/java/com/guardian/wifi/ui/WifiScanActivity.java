package com.guardian.wifi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import clean.StatsReporter;

import good.security.WifiResultActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the connected Wi-Fi by the security that the last scan reports for it and opens
 * WifiResultActivity with the network's name and the risks found ("key_type_list"), or "safe"
 * when there are none.
 */
public class WifiScanActivity extends Activity {
    /** The network is open: what is sent over it is not encrypted. */
    public static final int RISK_OPEN = 1;
    /** The network is encrypted with WEP, which is easily broken. */
    public static final int RISK_WEP = 2;

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, WifiScanActivity.class);
        intent.putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The risks of a network by the capabilities of its scan result, e.g. "[WPA2-PSK-CCMP][ESS]". */
    public static ArrayList<Integer> risks(String capabilities) {
        ArrayList<Integer> risks = new ArrayList<>();
        if (capabilities.contains("WEP")) {
            risks.add(RISK_WEP);
        } else if (!(capabilities.contains("PSK") || capabilities.contains("EAP")
                || capabilities.contains("SAE") || capabilities.contains("OWE"))) {
            risks.add(RISK_OPEN);
        }
        return risks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? "" : info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        List<ScanResult> results = null;
        try {
            results = wifiManager == null ? null : wifiManager.getScanResults();
        } catch (SecurityException e) {
            // Without the location permission the scan results are not readable: no risk is known.
        }
        ArrayList<Integer> risks = new ArrayList<>();
        if (results != null) {
            for (ScanResult result : results) {
                if (ssid.equals(result.SSID)) {
                    risks = risks(result.capabilities);
                    break;
                }
            }
        }
        Intent intent = new Intent(this, WifiResultActivity.class);
        intent.putIntegerArrayListExtra("key_type_list", risks);
        intent.putExtra("commontransition_bottomcontent_text", ssid);
        startActivity(intent);
        StatsReporter.logShowEvent(risks.isEmpty() ? "Wifi Safe" : "Wifi Risk", "Activity", getIntent().getStringExtra("from"));
        finish();
    }
}
