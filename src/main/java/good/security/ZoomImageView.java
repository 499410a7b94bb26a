package good.security;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that fits its view, pinch-zooms from 1x to {@link #MAX_SCALE} around the fingers and,
 * once zoomed in, drags and flings; {@link GestureHandler} reads the touches.
 */
public class ZoomImageView extends ImageView implements GestureListener {

    static final float MAX_SCALE = 4f;

    private final GestureHandler gestures;
    private final Matrix matrix = new Matrix();
    private float scale = 1f;

    public ZoomImageView(Context context) {
        super(context);
        gestures = new GestureHandler(context, this);
        setScaleType(ScaleType.MATRIX);
    }

    /** The zoom over the fitted image. */
    public float getScale() {
        return scale;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable image = getDrawable();
        if (changed && image != null) {
            matrix.setRectToRect(new RectF(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight()),
                    new RectF(0, 0, right - left, bottom - top), Matrix.ScaleToFit.CENTER);
            scale = 1f;
            setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        return gestures.onTouchEvent(event);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float next = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        matrix.postScale(next / scale, next / scale, focusX, focusY);
        scale = next;
        setImageMatrix(matrix);
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (scale > 1f) {
            matrix.postTranslate(dx, dy);
            setImageMatrix(matrix);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // glides on for a tenth of a second in the finger's direction
        onDrag(-velocityX / 10, -velocityY / 10);
    }
}
