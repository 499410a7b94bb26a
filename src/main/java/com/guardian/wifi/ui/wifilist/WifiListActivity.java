package com.guardian.wifi.ui.wifilist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.guardian.wifi.ui.WifiScanActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks nearby, from the last scan, open ones marked as not encrypted.
 */
public class WifiListActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, WifiListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.guardian.wifi.R.layout.activity_wifi_list);
        ListView listView = (ListView) findViewById(com.guardian.wifi.R.id.wifi_list);
        TextView emptyView = (TextView) findViewById(com.guardian.wifi.R.id.wifi_list_empty);
        listView.setEmptyView(emptyView);
        List<String> rows = new ArrayList<>();
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = null;
        try {
            results = wifiManager == null ? null : wifiManager.getScanResults();
        } catch (SecurityException e) {
            // Without the location permission the scan results are not readable.
        }
        if (results != null) {
            for (ScanResult result : results) {
                if (TextUtils.isEmpty(result.SSID)) continue;
                boolean open = WifiScanActivity.risks(result.capabilities).contains(WifiScanActivity.RISK_OPEN);
                rows.add(open ? result.SSID + "  " + getString(com.guardian.wifi.R.string.string_wifi_open) : result.SSID);
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
