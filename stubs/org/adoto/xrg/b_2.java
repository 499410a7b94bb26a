/* Stand-in for the Adoto XRG SDK's entry `b_2` (the SDK is not to be had here): its calls are logged. */
package org.adoto.xrg;

import android.util.Log;

public class b_2 {

    /** Marks the app as in the foreground. */
    public static void a() {
        Log.i("xrg", "foreground");
    }
}
