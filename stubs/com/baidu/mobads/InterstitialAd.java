/* Stand-in for the Baidu ad SDK's InterstitialAd (no SDK is to be had here): b() loads, a() says ready, a(Activity) shows, c() destroys. */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean ready;
    private boolean destroyed;
    private i adView;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void b() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onAdFailed("1040001 placement id is empty");
                    return;
                }
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public boolean a() {
        return ready;
    }

    public void a(Activity activity) {
        if (!ready || activity == null) {
            return;
        }
        ready = false;
        adView = new i(activity, "Ad " + placementId, "\u00d7", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(InterstitialAd.this);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeView();
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(adView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (listener != null) {
            listener.onAdPresent();
        }
    }

    public void c() {
        destroyed = true;
        ready = false;
        removeView();
        listener = null;
    }

    private void removeView() {
        if (adView != null) {
            adView.removeFromParent();
            adView = null;
        }
    }
}
