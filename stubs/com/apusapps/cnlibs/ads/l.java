/* Stand-in for the apusapps cnlibs ad library's loader `l` (no library is to be had here): a(delayMillis, timeoutMillis, callback) answers on the main looper after delayMillis with one plain ad; a local answer is never late, so the timeout is not needed, nor the caller's loader and reporter. */
package com.apusapps.cnlibs.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class l {
    public l(Context context, Object loader, j reporter) {
    }

    public void a(long delayMillis, long timeoutMillis, final h callback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> callback.a(new i(), false), delayMillis);
    }
}
