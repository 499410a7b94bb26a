package com.guardian.wifi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Tells the user no Wi-Fi is connected, with a button to the Wi-Fi settings.
 */
public class WifiUnConnectActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, WifiUnConnectActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.guardian.wifi.R.layout.activity_wifi_unconnect);
        findViewById(com.guardian.wifi.R.id.btn_wifi_connect).setOnClickListener(v -> {
            WifiSettingActivity.start(this);
            finish();
        });
    }
}
