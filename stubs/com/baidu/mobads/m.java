/* Stand-in for the Baidu ad SDK's obfuscated splash ad m (no SDK is to be had here): a() loads, b() shows in the container for 5 s or until skipped, c() destroys. */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class m {
    private static final long SHOW_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ViewGroup container;
    private final String placementId;
    private final boolean clickable;
    private n listener;
    private boolean loaded;
    private boolean shown;
    private boolean ended;
    private i adView;

    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            end();
        }
    };

    public m(Context context, ViewGroup container, n listener, String placementId, boolean clickable) {
        this.context = context;
        this.container = container;
        this.listener = listener;
        this.placementId = placementId;
        this.clickable = clickable;
    }

    public void a() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onAdFailed("1040001 placement id is empty");
                    return;
                }
                loaded = true;
                listener.onADLoaded();
            }
        });
    }

    public void b() {
        if (!loaded || shown || listener == null || container == null) {
            return;
        }
        shown = true;
        adView = new i(context, "Ad " + placementId, "Skip", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickable && listener != null && !ended) {
                    listener.onAdClick();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end();
            }
        });
        container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdPresent();
        handler.postDelayed(timeUp, SHOW_MS);
    }

    public void c() {
        handler.removeCallbacks(timeUp);
        removeView();
        listener = null;
    }

    private void end() {
        if (ended) {
            return;
        }
        ended = true;
        handler.removeCallbacks(timeUp);
        removeView();
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    private void removeView() {
        if (adView != null) {
            adView.removeFromParent();
            adView = null;
        }
    }
}
