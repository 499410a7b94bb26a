/* Stand-in for the Baidu ad SDK's AdView (no SDK is to be had here): only the app id setting an init helper calls. */
package com.baidu.mobads;

import android.content.Context;

public class AdView {
    private static String appSid;

    private AdView() {
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }
}
