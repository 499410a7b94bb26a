/* Stand-in for the Pangolin ad SDK's TTNativeAd (no SDK is to be had here): a self-rendered native ad, as the app reads it. */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    View dislikeView, AdInteractionListener listener);

    String getTitle();

    String getDescription();

    int getImageMode();

    View getAdView();

    List<TTImage> getImageList();

    TTImage getIcon();

    int getInteractionType();
}
