/* Stand-in for the Nox update SDK's entry `h` (the SDK is not to be had here): a(context) asks for an update by opening the app's page in the store. */
package com.nox;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class h {

    /** Checks for an update in the background; the stand-in has no update server, so it logs. */
    public static void a() {
        android.util.Log.i("nox", "update check");
    }

    public static void a(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store on the device: nothing to open.
        }
    }
}
