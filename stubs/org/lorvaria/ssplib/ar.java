/* Stand-in for the MeiShu SSP ad SDK's native loader `ar` (no SDK is to be had here): loadAd answers later on the main looper with a plain native ad for the slot id (an ad order when built with asOrder), or with an error when the slot id is empty. */
package org.lorvaria.ssplib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ar {
    private static final int ERROR_SLOT_ID = 1001;
    private static final String ERROR_SLOT_ID_MSG = "slot id is empty";
    private final String slotId;
    private final boolean asOrder;

    public ar(Context context, String positionId, String slotId) {
        this(context, positionId, slotId, null, false);
    }

    public ar(Context context, String positionId, String slotId, String packageName) {
        this(context, positionId, slotId, packageName, false);
    }

    public ar(Context context, String positionId, String slotId, String packageName, boolean asOrder) {
        this.slotId = slotId;
        this.asOrder = asOrder;
    }

    public void loadAd(final NativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.loadFail(ERROR_SLOT_ID_MSG, ERROR_SLOT_ID);
            } else if (asOrder) {
                listener.loadSuccess(new NativeAdOrder(new AdInfo(slotId)));
            } else {
                listener.loadSuccess(new SspNativeAd(new AdInfo(slotId)));
            }
        });
    }
}
