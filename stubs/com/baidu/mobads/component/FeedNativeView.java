/* Stand-in for the Baidu ad SDK's FeedNativeView (no SDK is to be had here): the SDK-drawn feed ad, a solid placeholder showing the ad's title and description. */
package com.baidu.mobads.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mobad.feeds.XAdNativeResponse;

public class FeedNativeView extends TextView {

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        setText(response.getTitle() + "\n" + response.getDesc());
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding(32, 32, 32, 32);
        setBackgroundColor(0xFF2F6FD6);
    }
}
