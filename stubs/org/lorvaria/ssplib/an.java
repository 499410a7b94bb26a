/* Stand-in for the MeiShu SSP ad SDK's interstitial loader `an` (no SDK is to be had here): loadAd answers later on the main looper with a plain interstitial for the slot id, or with an error when the slot id is empty; destroy drops an answer not yet given. */
package org.lorvaria.ssplib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class an {
    private static final int ERROR_SLOT_ID = 1001;
    private static final String ERROR_SLOT_ID_MSG = "slot id is empty";
    private final String slotId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public an(Context context, String positionId, String slotId) {
        this.slotId = slotId;
    }

    public an(Context context, String positionId, String slotId, String packageName) {
        this(context, positionId, slotId);
    }

    public void loadAd(final InterstitialAdLoadListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.loadFail(ERROR_SLOT_ID_MSG, ERROR_SLOT_ID);
            } else {
                listener.loadSuccess(new SspInterstitialAdImpl(new AdInfo(slotId)));
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
