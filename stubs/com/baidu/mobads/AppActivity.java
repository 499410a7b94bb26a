/* Stand-in for the Baidu ad SDK's landing-page AppActivity (no SDK is to be had here): no landing page is opened here, so its two static settings are accepted and ignored. */
package com.baidu.mobads;

import android.content.Context;

public class AppActivity {
    private AppActivity() {
    }

    public static void a(Context context) {
    }

    public static void a(Object landingPageOption) {
    }
}
