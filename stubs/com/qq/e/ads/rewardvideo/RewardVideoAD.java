/* Stand-in for the GDT ad SDK's RewardVideoAD (no SDK is to be had here): loadAD() readies a 5 s "video", showAD() plays it once over the Activity it was made with (or without a screen otherwise), then rewards and closes on the close mark. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    private static final long VIDEO_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;
    private boolean closed;
    private FrameLayout adView;

    private final Runnable videoEnd = new Runnable() {
        @Override
        public void run() {
            listener.onVideoComplete();
            listener.onReward(new HashMap<String, Object>());
            if (adView == null) {
                close();
            }
        }
    };

    public RewardVideoAD(Context context, String placementId, RewardVideoADListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(new AdError(4001, "placement id is empty"));
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        if (context instanceof Activity) {
            adView = new FrameLayout(context);
            adView.setBackgroundColor(0xFF1E88E5);
            TextView title = new TextView(context);
            title.setText("Ad " + placementId);
            title.setTextColor(Color.WHITE);
            title.setTextSize(22);
            title.setGravity(Gravity.CENTER);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onADClick();
                }
            });
            adView.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            TextView close = new TextView(context);
            close.setText("Close");
            close.setTextColor(Color.WHITE);
            close.setPadding(32, 32, 32, 32);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            adView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(adView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        listener.onADShow();
        listener.onADExpose();
        handler.postDelayed(videoEnd, VIDEO_MS);
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(videoEnd);
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        if (adView != null) {
            adView = null;
        }
        listener.onADClose();
    }
}
