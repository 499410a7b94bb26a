/* Stand-in for the Baidu ad SDK's XNativeView (no SDK is to be had here): the feed video view; render() shows a solid placeholder with the ad's title, and a tap reports the click. */
package com.baidu.mobads.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;

public class XNativeView extends TextView {
    private NativeResponse nativeItem;
    private INativeViewClickListener clickListener;

    public XNativeView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onNativeViewClick(XNativeView.this);
                }
                if (nativeItem != null) {
                    nativeItem.handleClick(XNativeView.this);
                }
            }
        });
    }

    public void setNativeItem(NativeResponse nativeItem) {
        this.nativeItem = nativeItem;
    }

    public void setNativeViewClickListener(INativeViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void render() {
        if (nativeItem == null) {
            return;
        }
        setText(nativeItem.getTitle());
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setMinHeight(360);
        setBackgroundColor(0xFF2F6FD6);
    }

    public interface INativeViewClickListener {
        void onNativeViewClick(XNativeView nativeView);
    }
}
