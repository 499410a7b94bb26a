/* Stand-in for the Umeng analytics wrapper `c` (the SDK is not to be had here): events are logged. */
package org.brizocn.libumeng;

import android.util.Log;

public class c {

    /** Counts an event. */
    public static void a(String event) {
        Log.i("umeng", "event " + event);
    }
}
