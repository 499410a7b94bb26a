package com.guardian.wifi.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Opens the system Wi-Fi settings; the device's own Wi-Fi settings page stands in for the app's.
 */
public class WifiSettingActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, WifiSettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (ActivityNotFoundException e) {
            // A device without a Wi-Fi settings screen: nothing to open.
        }
        finish();
    }
}
