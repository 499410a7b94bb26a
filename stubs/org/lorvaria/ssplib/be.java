/* Stand-in for the MeiShu SSP ad SDK's splash loader `be` (no SDK is to be had here): loadAd answers later on the main looper with a plain splash ad for the slot id, or with an error when the slot id is empty. */
package org.lorvaria.ssplib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class be {
    private static final int ERROR_SLOT_ID = 1001;
    private static final String ERROR_SLOT_ID_MSG = "slot id is empty";
    private final String slotId;

    public be(Context context, String positionId, String slotId) {
        this.slotId = slotId;
    }

    public be(Context context, String positionId, String slotId, String packageName) {
        this(context, positionId, slotId);
    }

    public void loadAd(final SplashAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.onFailed(ERROR_SLOT_ID, ERROR_SLOT_ID_MSG);
            } else {
                listener.onAdLoaded(new SspSplashAd(new AdInfo(slotId)));
            }
        });
    }
}
