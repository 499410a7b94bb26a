package com.sdk.plus;

import android.app.Activity;
import android.os.Bundle;

/**
 * An exported, invisible activity: starting it from outside brings up the app's process. It
 * reports a wake-up of type {@link WakedType#ACTIVITY}, starts the keep-alive service (allowed
 * now that the app is in the foreground) and closes at once.
 */
public class EnhActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WakedResultReceiver.sendWaked(this, WakedType.ACTIVITY);
        EnhService.start(this);
        finish();
    }
}
