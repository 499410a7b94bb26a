/* Stand-in for the MeiShu SSP ad SDK's SplashImageLoader (no SDK is to be had here): the app's image loading for a splash view; the stand-in's splash has no images, so it is not called. */
package org.lorvaria.ssplib;

import android.widget.ImageView;

public interface SplashImageLoader {
    void loadImage(String url, ImageView imageView);

    void cancel(String url, ImageView imageView);
}
