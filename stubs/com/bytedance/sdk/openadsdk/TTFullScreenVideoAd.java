/* Stand-in for the Pangolin ad SDK's TTFullScreenVideoAd (no SDK is to be had here): a full-screen dialog whose solid "video" completes after a fixed time on the main looper; "Skip"/"Close" or back closes it. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class TTFullScreenVideoAd {
    private static final long VIDEO_MS = 15000L;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final AdSlot slot;
    private final Handler main = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;
    private Dialog dialog;
    private boolean completed;

    TTFullScreenVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // Stand-in ads open a page and never download an app.
    }

    public int getInteractionType() {
        return AdViews.INTERACTION_TYPE;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        final Dialog d = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View body = AdViews.body(activity, slot, 0, 0);
        body.getLayoutParams().height = -1;
        body.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        });
        final TextView skip = AdViews.corner(activity, "Skip");
        skip.setOnClickListener(v -> {
            if (!completed && listener != null) {
                listener.onSkippedVideo();
            }
            d.dismiss();
        });
        final Runnable complete = () -> {
            completed = true;
            skip.setText("Close");
            if (listener != null) {
                listener.onVideoComplete();
            }
        };
        d.setContentView(AdViews.frame(activity, body, skip));
        d.setOnShowListener(x -> {
            if (listener != null) {
                listener.onAdShow();
            }
            main.postDelayed(complete, VIDEO_MS);
        });
        d.setOnDismissListener(x -> {
            main.removeCallbacks(complete);
            if (listener != null) {
                listener.onAdClose();
            }
        });
        completed = false;
        dialog = d;
        d.show();
    }
}
