/* Stand-in for the MeiShu SSP ad SDK's reward loader `az` (no SDK is to be had here): loadAd answers later on the main looper with a plain reward ad for the slot id, or with an error when the slot id is empty; destroy drops an answer not yet given. */
package org.lorvaria.ssplib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class az {
    private static final int ERROR_SLOT_ID = 1001;
    private static final String ERROR_SLOT_ID_MSG = "slot id is empty";
    private final String slotId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public az(Context context, String positionId, String slotId) {
        this.slotId = slotId;
    }

    public az(Context context, String positionId, String slotId, String packageName) {
        this(context, positionId, slotId);
    }

    public void loadAd(final RewardAdLoadListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.loadFailed(ERROR_SLOT_ID_MSG, ERROR_SLOT_ID);
            } else {
                listener.loadSuccess(new SspRewardAd(new AdInfo(slotId)));
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
