package good.security;

import android.widget.ImageView;

/**
 * Notified with the view once its image is visible.
 */
public interface ImageListener {
    /**
     * @param imageView ImageView with visible image
     */
    void onImageReady(ImageView imageView);
}
