/* Stand-in for the Baidu ad SDK's RewardVideoAd (no SDK is to be had here): load() readies a 5 s "video", show() plays it over the Activity it was made with (or without a screen otherwise), then reports completion and close. */
package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.i;

public class RewardVideoAd {
    private static final long VIDEO_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private final RewardVideoAdListener listener;
    private boolean loaded;
    private boolean shown;
    private boolean completed;
    private boolean closed;
    private long startedAt;
    private i adView;

    private final Runnable videoEnd = new Runnable() {
        @Override
        public void run() {
            completed = true;
            listener.playCompletion();
            if (adView == null) {
                close();
            }
        }
    };

    public RewardVideoAd(Context context, String placementId, RewardVideoAdListener listener, boolean flag) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onAdFailed("1040001 placement id is empty");
                    return;
                }
                loaded = true;
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public void show() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        startedAt = SystemClock.uptimeMillis();
        if (context instanceof Activity) {
            adView = new i(context, "Ad " + placementId, "Close", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClick();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(adView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        listener.onAdShow();
        handler.postDelayed(videoEnd, VIDEO_MS);
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(videoEnd);
        if (adView != null) {
            adView.removeFromParent();
            adView = null;
        }
        float played = completed ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - startedAt) / (float) VIDEO_MS);
        listener.onAdClose(played);
    }

    public interface RewardVideoAdListener {
        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);
    }
}
