/* Stand-in for the MeiShu SSP ad SDK's SspSplashAd (no SDK is to be had here): its view is a solid placeholder with a "Skip" control; attaching it reports onImpression, tapping onClick, "Skip" onSkipClick, and after 5 s unskipped onTimeOver. */
package org.lorvaria.ssplib;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SspSplashAd {
    private static final long SHOW_MILLIS = 5000L;
    private final AdInfo info;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOver = this::timeOver;
    private SplashAdInteractionListener listener;
    private boolean shown;
    private boolean ended;

    SspSplashAd(AdInfo info) {
        this.info = info;
    }

    public void setInteractionListener(SplashAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView(Context context, SplashImageLoader imageLoader) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.DKGRAY);
        root.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
        TextView title = new TextView(context);
        title.setText(info.getTitle());
        title.setTextColor(Color.WHITE);
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView skip = new TextView(context);
        skip.setText("Skip");
        skip.setTextColor(Color.WHITE);
        skip.setPadding(24, 24, 24, 24);
        skip.setOnClickListener(v -> {
            if (ended) {
                return;
            }
            ended = true;
            handler.removeCallbacks(timeOver);
            if (listener != null) {
                listener.onSkipClick();
            }
        });
        root.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    if (listener != null) {
                        listener.onImpression();
                    }
                }
                if (!ended) {
                    handler.postDelayed(timeOver, SHOW_MILLIS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(timeOver);
            }
        });
        return root;
    }

    private void timeOver() {
        if (ended) {
            return;
        }
        ended = true;
        if (listener != null) {
            listener.onTimeOver();
        }
    }
}
