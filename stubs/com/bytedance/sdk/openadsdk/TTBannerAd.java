/* Stand-in for the Pangolin ad SDK's TTBannerAd (no SDK is to be had here): a solid banner view; shown once attached, a tap clicks, its "×" opens the dislike dialog. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTBannerAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    private final Context context;
    private final FrameLayout view;
    private final TextView dislikeIcon;
    private AdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean shown;

    TTBannerAd(Context context, AdSlot slot) {
        this.context = context;
        TextView body = AdViews.body(context, slot, slot.imageWidth, slot.imageHeight);
        body.setOnClickListener(v -> clicked());
        dislikeIcon = AdViews.corner(context, "×");
        dislikeIcon.setVisibility(View.GONE);
        dislikeIcon.setOnClickListener(v -> new TTAdDislike(context, dislikeCallback).showDislikeDialog());
        view = AdViews.frame(context, body, dislikeIcon);
        AdViews.onAttach(view, this::reportShow);
    }

    private void clicked() {
        if (listener != null) {
            listener.onAdClicked(view, AdViews.INTERACTION_TYPE);
        }
    }

    private void reportShow() {
        if (!shown && listener != null && view.isAttachedToWindow()) {
            shown = true;
            listener.onAdShow(view, AdViews.INTERACTION_TYPE);
        }
    }

    public View getBannerView() {
        return view;
    }

    public int getInteractionType() {
        return AdViews.INTERACTION_TYPE;
    }

    public void setSlideIntervalTime(int intervalMs) {
        // One ad per banner here, so there is nothing to rotate.
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // Stand-in ads open a page and never download an app.
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        AdViews.post(this::reportShow);
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
        dislikeIcon.setVisibility(callback != null ? View.VISIBLE : View.GONE);
    }

    public TTAdDislike getDislikeDialog(TTAdDislike.DislikeInteractionCallback callback) {
        return new TTAdDislike(context, callback);
    }
}
