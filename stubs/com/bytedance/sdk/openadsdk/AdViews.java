/* Helper of the Pangolin ad SDK stand-ins (not an SDK class): the solid placeholder views and the first-show watch. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class AdViews {
    static final int AD_COLOUR = 0xFF1E88E5;
    // Every stand-in ad opens a landing page (3), none is an app download.
    static final int INTERACTION_TYPE = 3;

    private AdViews() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static String title(AdSlot slot) {
        return "Ad " + slot.codeId;
    }

    // The ad itself: its title on a solid colour, sized in pixels (0 or less: fill the width, wrap the height).
    static TextView body(Context context, AdSlot slot, int widthPx, int heightPx) {
        TextView view = new TextView(context);
        view.setText(title(slot));
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(AD_COLOUR);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx > 0 ? heightPx : ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    // A small label in the top end corner of the ad ("×" to close, "Skip").
    static TextView corner(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x80000000);
        view.setPadding(16, 8, 16, 8);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }

    // The ad frame: body plus corner label, wrapping the body's size.
    static FrameLayout frame(Context context, View body, View corner) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(body);
        frame.addView(corner);
        return frame;
    }

    // Runs check on the main looper each time the view is attached to a window.
    static void onAttach(View view, final Runnable check) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                post(check);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
