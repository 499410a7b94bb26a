/* Stand-in for the MeiShu SSP ad SDK's SspInterstitialAdImpl (no SDK is to be had here): showing lays a solid placeholder page with a "Close" control over the activity's content and reports onImpression; tapping the page reports onClick, "Close" removes it and reports onClose. */
package org.lorvaria.ssplib;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SspInterstitialAdImpl implements SspInterstitialAd {
    private final AdInfo info;
    private InterstitialAdInteractionListener listener;

    SspInterstitialAdImpl(AdInfo info) {
        this.info = info;
    }

    public AdInfo getAdInfo() {
        return info;
    }

    public void setInteractionListener(InterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(Activity activity) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final FrameLayout page = new FrameLayout(activity);
        page.setBackgroundColor(Color.DKGRAY);
        page.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
        TextView title = new TextView(activity);
        title.setText(info.getTitle() + "\n" + info.getDescription());
        title.setTextColor(Color.WHITE);
        page.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(v -> {
            content.removeView(page);
            if (listener != null) {
                listener.onClose();
            }
        });
        page.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        content.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onImpression();
        }
    }
}
