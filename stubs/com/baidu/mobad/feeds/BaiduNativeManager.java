/* Stand-in for the Baidu ad SDK's BaiduNativeManager (no SDK is to be had here): loadFeedAd answers on the main looper with one plain feed ad for the placement, or CONFIG_ERROR (and code + message) for an empty placement id. */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;

    public BaiduNativeManager(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadFeedAd(RequestParameters parameters, final NativeLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onNativeFail(NativeErrorCode.CONFIG_ERROR);
                    listener.onLoadFail("placement id is empty", "1040001");
                    return;
                }
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new XAdNativeResponse(placementId, null));
                listener.onNativeLoad(ads);
            }
        });
    }

    public interface NativeLoadListener {
        void onNativeLoad(List<NativeResponse> responses);

        void onNativeFail(NativeErrorCode errorCode);

        void onLoadFail(String message, String errorCode);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
