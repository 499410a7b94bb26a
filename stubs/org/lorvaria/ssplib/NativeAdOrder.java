/* Stand-in for the MeiShu SSP ad SDK's NativeAdOrder (no SDK is to be had here): an ad order with no image URL; registering adds a solid placeholder banner to the root, reports onImpression once, and tapping the banner or a click view reports onClick. */
package org.lorvaria.ssplib;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class NativeAdOrder {
    private final AdInfo info;
    private NativeAdInteractionListener listener;
    private boolean impressed;

    NativeAdOrder(AdInfo info) {
        this.info = info;
    }

    public String getImageUrl() {
        return null;
    }

    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.listener = listener;
    }

    public void registerViews(ViewGroup rootView, Map<String, ?> extras, List<View> clickViews) {
        TextView banner = new TextView(rootView.getContext());
        banner.setText(info.getTitle());
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setPadding(24, 24, 24, 24);
        banner.setOnClickListener(v -> click());
        rootView.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> click());
            }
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
