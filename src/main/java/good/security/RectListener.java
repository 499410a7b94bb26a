package good.security;

import android.graphics.RectF;

/**
 * Receives an updated rectangle.
 */
public interface RectListener {
    /**
     * @param mFaceRectF Updated rectangle
     */
    void onRectUpdate(RectF mFaceRectF);
}
