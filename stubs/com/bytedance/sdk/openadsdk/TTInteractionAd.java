/* Stand-in for the Pangolin ad SDK's TTInteractionAd (no SDK is to be had here): shown as a dialog with the solid ad; a tap clicks, "×" or back dismisses. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

public class TTInteractionAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }

    private final AdSlot slot;
    private AdInteractionListener listener;
    private Dialog dialog;

    TTInteractionAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // Stand-in ads open a page and never download an app.
    }

    public int getInteractionType() {
        return AdViews.INTERACTION_TYPE;
    }

    public void showInteractionAd(Activity activity) {
        if (activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        final Dialog d = new Dialog(activity);
        View body = AdViews.body(activity, slot, slot.imageWidth, slot.imageHeight);
        body.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        View close = AdViews.corner(activity, "×");
        close.setOnClickListener(v -> d.dismiss());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(AdViews.frame(activity, body, close));
        d.setOnShowListener(x -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        d.setOnDismissListener(x -> {
            if (listener != null) {
                listener.onAdDismiss();
            }
        });
        dialog = d;
        d.show();
    }
}
