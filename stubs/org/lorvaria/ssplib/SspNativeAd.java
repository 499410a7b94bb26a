/* Stand-in for the MeiShu SSP ad SDK's SspNativeAd (no SDK is to be had here): a plain ad whose media is a NativeVideoView placeholder and which has no image URLs; registering reports onImpression once, and tapping a registered view or the video view reports onClick. */
package org.lorvaria.ssplib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SspNativeAd {
    private final AdInfo info;
    private NativeAdInteractionListener listener;
    private boolean impressed;

    SspNativeAd(AdInfo info) {
        this.info = info;
    }

    public String getTitle() {
        return info.getTitle();
    }

    public String getDescription() {
        return info.getDescription();
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdLabel() {
        return "Ad";
    }

    public AdInfo.AdType getAdType() {
        return AdInfo.AdType.NATIVE_VIDEO;
    }

    public NativeVideoView getVideoView(Context context) {
        NativeVideoView videoView = new NativeVideoView(context, info.getTitle());
        videoView.setOnClickListener(v -> click());
        return videoView;
    }

    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.listener = listener;
    }

    public void registerViewForInteraction(ViewGroup rootView, View ctaView, List<View> clickViews) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> click());
            }
        }
        if (ctaView != null) {
            ctaView.setOnClickListener(v -> click());
        }
        if (!impressed && listener != null) {
            impressed = true;
            listener.onImpression();
        }
    }

    private void click() {
        if (listener != null) {
            listener.onClick();
        }
    }
}
