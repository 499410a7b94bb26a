/* Stand-in for the GDT ad SDK's NativeExpressADView (no SDK is to be had here): render() draws a solid placeholder with the ad's title and a close mark, reports render success, and exposure once on screen; taps report clicks, the close mark closes. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final ADSize adSize;
    private NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered;
    private boolean exposed;

    private final AdData boundData = new AdData() {
        @Override
        public String getTitle() {
            return "Ad " + placementId;
        }

        @Override
        public String getDesc() {
            return "Sponsored content for placement " + placementId;
        }

        @Override
        public int getECPM() {
            return 0;
        }

        @Override
        public int getAdPatternType() {
            return 1;
        }
    };

    NativeExpressADView(Context context, String placementId, ADSize adSize,
            NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        this.listener = listener;
    }

    public AdData getBoundData() {
        return boundData;
    }

    public void render() {
        if (listener == null) {
            return;
        }
        removeAllViews();
        TextView content = new TextView(getContext());
        content.setText(boundData.getTitle() + "\n" + boundData.getDesc());
        content.setTextColor(Color.WHITE);
        content.setGravity(Gravity.CENTER);
        content.setPadding(32, 32, 32, 32);
        content.setBackgroundColor(0xFF1E88E5);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked(NativeExpressADView.this);
                }
            }
        });
        int width = adSize != null && adSize.width > 0 ? dp(adSize.width) : LayoutParams.MATCH_PARENT;
        int height = adSize != null && adSize.height > 0 ? dp(adSize.height) : LayoutParams.WRAP_CONTENT;
        addView(content, new LayoutParams(width, height));

        TextView close = new TextView(getContext());
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 8, 24, 8);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(NativeExpressADView.this);
                }
                if (listener != null) {
                    listener.onADClosed(NativeExpressADView.this);
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                rendered = true;
                listener.onRenderSuccess(NativeExpressADView.this);
                if (isAttachedToWindow()) {
                    expose();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rendered) {
            expose();
        }
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }

    private void expose() {
        if (!exposed && listener != null) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
