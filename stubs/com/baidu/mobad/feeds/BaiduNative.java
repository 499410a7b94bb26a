/* Stand-in for the Baidu ad SDK's BaiduNative (no SDK is to be had here): makeRequest answers on the main looper with one plain feed ad for the placement, or CONFIG_ERROR for an empty placement id. */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiduNative {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final FeedLpCloseListener listener;

    public BaiduNative(Context context, String placementId, FeedLpCloseListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onNativeFail(NativeErrorCode.CONFIG_ERROR);
                    return;
                }
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new XAdNativeResponse(placementId, listener));
                listener.onNativeLoad(ads);
            }
        });
    }

    public interface FeedLpCloseListener {
        void onNativeLoad(List<NativeResponse> responses);

        void onNativeFail(NativeErrorCode errorCode);

        void onAdClick(NativeResponse response);

        void onLpClosed();
    }
}
