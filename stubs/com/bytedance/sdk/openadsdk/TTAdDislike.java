/* Stand-in for the Pangolin ad SDK's TTAdDislike (no SDK is to be had here): a dialog of reasons to hide an ad; a pick calls onSelected, backing out calls onCancel. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class TTAdDislike {
    private static final String[] REASONS = {"Not interested", "Seen it too often"};

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }

    private final Context context;
    private final DislikeInteractionCallback callback;

    TTAdDislike(Context context, DislikeInteractionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void showDislikeDialog() {
        // A dialog needs a live Activity window; without one nothing is shown.
        if (callback == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Hide this ad")
                .setItems(REASONS, (dialog, which) -> callback.onSelected(which, REASONS[which]))
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }
}
