package com.sdk.plus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the keep-alive module's results inside the app: a wake-up of one of its components
 * (action {@link #ACTION_WAKED}) and the module's client id (action {@link #ACTION_CID}). The app
 * registers its subclass in the manifest with both actions.
 */
public abstract class WakedResultReceiver extends BroadcastReceiver {

    public static final String ACTION_WAKED = "com.sdk.plus.action.WAKED";
    public static final String ACTION_CID = "com.sdk.plus.action.CID";
    static final String EXTRA_TYPE = "waked_type";
    static final String EXTRA_CID = "cid";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_WAKED.equals(intent.getAction())) {
            WakedType type;
            try {
                type = WakedType.valueOf(intent.getStringExtra(EXTRA_TYPE));
            } catch (Exception e) {
                return;
            }
            onWaked(type, context, intent);
        } else if (ACTION_CID.equals(intent.getAction())) {
            String cid = intent.getStringExtra(EXTRA_CID);
            if (cid != null) {
                onReceivedCid(cid);
            }
        }
    }

    /** Called when Android started the component of the given type. */
    public abstract void onWaked(WakedType wakedType, Context context, Intent intent);

    /** Called with the id the module gave this install, once, when it is made. */
    public abstract void onReceivedCid(String cid);

    /** Tells the app's receiver that the component of the given type was started. */
    static void sendWaked(Context context, WakedType type) {
        Intent intent = new Intent(ACTION_WAKED);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_TYPE, type.name());
        context.sendBroadcast(intent);
    }
}
