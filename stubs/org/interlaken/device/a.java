/* Stand-in for the Interlaken device-info SDK's `a` (the SDK is not to be had here): b(context) lists the phone's IMEIs that the platform lets the app read; apps may not read them on current Android, so the list is then empty. */
package org.interlaken.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class a {
    public static List<String> b(Context context) {
        List<String> imeis = new ArrayList<>();
        if (context == null) return imeis;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return imeis;
        try {
            for (int slot = 0; slot < tm.getPhoneCount(); slot++) {
                String imei = tm.getImei(slot);
                if (!TextUtils.isEmpty(imei)) imeis.add(imei);
            }
        } catch (SecurityException | UnsupportedOperationException e) {
            // Not readable by this app.
        }
        return imeis;
    }
}
