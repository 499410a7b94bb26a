/* Stand-in for the Baidu ad SDK's NativeResponse (no SDK is to be had here): one loaded feed ad, its texts and urls, and its click and impression calls. */
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    String getBaiduLogoUrl();

    String getAdMaterialType();

    boolean isDownloadApp();

    void registerViewForInteraction(View view, AdInteractionListener listener);

    void handleClick(View view);

    void recordImpression(View view);

    enum MaterialType {
        NORMAL("normal"),
        VIDEO("video");

        private final String value;

        MaterialType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    interface AdInteractionListener {
        void onAdClick();

        void onADExposed();

        void onADStatusChanged();

        void onAdUnionClick();
    }
}
