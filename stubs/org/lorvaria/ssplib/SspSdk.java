/* Stand-in for the MeiShu SSP ad SDK's init entry (no SDK is to be had here): takes the app id; the local stand-in needs no set-up. */
package org.lorvaria.ssplib;

import android.content.Context;

public final class SspSdk {
    private SspSdk() {
    }

    public static void init(Context context, String appId) {
    }
}
