/* Stand-in for the Baidu ad SDK's obfuscated class i (no SDK is to be had here): the full-screen ad view (solid colour, title, close/skip label) that the interstitial, splash and reward stand-ins show. */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class i extends FrameLayout {

    public i(Context context, String title, String closeLabel, View.OnClickListener onClick,
            View.OnClickListener onClose) {
        super(context);
        setBackgroundColor(0xFF2F6FD6);
        setOnClickListener(onClick);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(22);
        titleView.setGravity(Gravity.CENTER);
        titleView.setOnClickListener(onClick);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView closeView = new TextView(context);
        closeView.setText(closeLabel);
        closeView.setTextColor(Color.WHITE);
        closeView.setPadding(32, 32, 32, 32);
        closeView.setOnClickListener(onClose);
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
    }

    public void removeFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
