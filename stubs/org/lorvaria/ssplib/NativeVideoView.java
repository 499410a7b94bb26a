/* Stand-in for the MeiShu SSP ad SDK's NativeVideoView (no SDK is to be had here): a solid placeholder showing the ad's title in place of a video; it plays nothing, so the activity it is given is not needed. */
package org.lorvaria.ssplib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class NativeVideoView extends TextView {
    NativeVideoView(Context context, String title) {
        super(context);
        setText(title);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
        setMinHeight(240);
    }

    public void setActivity(Activity activity) {
    }
}
