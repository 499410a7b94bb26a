package good.security;

import android.widget.ImageView;

/**
 * Notified with the view and the x and y shift of its image.
 */
public interface ImageMatrixListener {
    /**
     * @param imageView  ImageView with visible image
     * @param mdeltaX Delta x
     * @param mdeltaY Delta y
     */
    void onImageTransform(ImageView imageView, float mdeltaX, float mdeltaY);
}
