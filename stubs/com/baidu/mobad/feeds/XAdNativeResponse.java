/* Stand-in for the Baidu ad SDK's XAdNativeResponse (no SDK is to be had here): the plain image feed ad made from a request's placement id (title, description, empty urls). */
package com.baidu.mobad.feeds;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class XAdNativeResponse implements NativeResponse {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final BaiduNative.FeedLpCloseListener feedListener;
    private AdInteractionListener interactionListener;
    private boolean exposed;

    XAdNativeResponse(String placementId, BaiduNative.FeedLpCloseListener feedListener) {
        this.placementId = placementId;
        this.feedListener = feedListener;
    }

    @Override
    public String getTitle() {
        return "Ad " + placementId;
    }

    @Override
    public String getDesc() {
        return "Sponsored content for placement " + placementId;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public String getBaiduLogoUrl() {
        return "";
    }

    @Override
    public String getAdMaterialType() {
        return MaterialType.NORMAL.getValue();
    }

    @Override
    public boolean isDownloadApp() {
        return false;
    }

    @Override
    public void registerViewForInteraction(final View view, AdInteractionListener listener) {
        interactionListener = listener;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                recordImpression(view);
            }
        });
    }

    @Override
    public void handleClick(View view) {
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
        if (feedListener != null) {
            feedListener.onAdClick(this);
        }
    }

    @Override
    public void recordImpression(View view) {
        if (!exposed && interactionListener != null) {
            exposed = true;
            interactionListener.onADExposed();
        }
    }
}
