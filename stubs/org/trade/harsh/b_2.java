/* Stand-in for the Harsh trade/attribution SDK's entry `b_2` (the SDK is not to be had here): its reports are logged. */
package org.trade.harsh;

import android.content.Context;
import android.util.Log;

public class b_2 {
    private static final String TAG = "harsh";

    /** Starts the SDK for the app. */
    public static void a(Context context) {
        Log.i(TAG, "start " + context.getPackageName());
    }

    /** Reports the channel. */
    public static void a(String channel) {
        Log.i(TAG, "channel " + channel);
    }
}
