package com.sdk.plus;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.UUID;

/**
 * The keep-alive service: sticky, so Android restarts it and with it the process after the
 * process is killed. Each start reports a wake-up of type {@link WakedType#SERVICE}; the first
 * start of an install makes the module's client id and hands it to the app.
 */
public class EnhService extends Service {

    /** Action that the app's subclass is registered under in the manifest. */
    public static final String ACTION_START = "com.sdk.plus.action.START";
    private static final String PREFS = "sdk_plus";
    private static final String KEY_CID = "cid";

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_CID, null) == null) {
            String cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CID, cid).apply();
            Intent intent = new Intent(WakedResultReceiver.ACTION_CID);
            intent.setPackage(getPackageName());
            intent.putExtra(WakedResultReceiver.EXTRA_CID, cid);
            sendBroadcast(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WakedResultReceiver.sendWaked(this, WakedType.SERVICE);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Starts the app's subclass of this service; a start refused in the background is skipped. */
    static void start(Context context) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction(ACTION_START);
        try {
            context.startService(intent);
        } catch (Exception ignored) {
        }
    }
}
