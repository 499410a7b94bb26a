/* Stand-in for the Pangolin ad SDK's TTNativeExpressAd (no SDK is to be had here): render() answers on the main looper with a solid view at the slot's express size; shown once attached, a tap clicks, "×" dismisses the interstitial dialog or opens the dislike dialog. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final FrameLayout view;
    private final float widthDp;
    private final float heightDp;
    private ExpressAdInteractionListener listener;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Dialog dialog;
    private boolean shown;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // No width asked: the screen width. No height asked: the image's aspect, else square.
        widthDp = slot.expressWidth > 0 ? slot.expressWidth : metrics.widthPixels / metrics.density;
        if (slot.expressHeight > 0) {
            heightDp = slot.expressHeight;
        } else if (slot.imageWidth > 0 && slot.imageHeight > 0) {
            heightDp = widthDp * slot.imageHeight / slot.imageWidth;
        } else {
            heightDp = widthDp;
        }
        TextView body = AdViews.body(context, slot, Math.round(widthDp * metrics.density),
                Math.round(heightDp * metrics.density));
        body.setOnClickListener(v -> clicked());
        TextView close = AdViews.corner(context, "×");
        close.setOnClickListener(v -> close());
        view = AdViews.frame(context, body, close);
        AdViews.onAttach(view, this::reportShow);
    }

    private void clicked() {
        if (listener != null) {
            listener.onAdClicked(view, AdViews.INTERACTION_TYPE);
        }
    }

    private void reportShow() {
        boolean visible = view.isAttachedToWindow() || (dialog != null && dialog.isShowing());
        if (!shown && !destroyed && listener != null && visible) {
            shown = true;
            listener.onAdShow(view, AdViews.INTERACTION_TYPE);
        }
    }

    private void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else if (dislikeCallback != null) {
            new TTAdDislike(dislikeActivity, dislikeCallback).showDislikeDialog();
        }
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
        main.post(this::reportShow);
    }

    public void render() {
        main.post(() -> {
            if (!destroyed && listener != null) {
                listener.onRenderSuccess(view, widthDp, heightDp);
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (destroyed || activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        AdViews.detach(view);
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(view);
        d.setOnShowListener(x -> reportShow());
        d.setOnDismissListener(x -> {
            if (!destroyed && listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog = d;
        d.show();
    }

    public int getInteractionType() {
        return AdViews.INTERACTION_TYPE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // Stand-in ads open a page and never download an app.
    }

    public void setSlideIntervalTime(int intervalMs) {
        // One ad per view here, so there is nothing to rotate.
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        // The placeholder has no video to interrupt.
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AdViews.detach(view);
        listener = null;
        dislikeCallback = null;
    }
}
