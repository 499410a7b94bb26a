package clean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the corners of a loaded bitmap; corners can be left square one by one.
 */
public class RoundedBitmapTransform extends BitmapTransformation {

    private final float radius;
    private boolean squareTopLeft;
    private boolean squareTopRight;
    private boolean squareBottomLeft;
    private boolean squareBottomRight;

    public RoundedBitmapTransform(Context context, int radiusPx) {
        this.radius = radiusPx;
    }

    /** true leaves that corner square. */
    public void setCornersExcluded(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        squareTopLeft = topLeft;
        squareTopRight = topRight;
        squareBottomLeft = bottomLeft;
        squareBottomRight = bottomRight;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        float half = Math.min(radius, Math.min(w, h) / 2f);
        if (squareTopLeft) {
            canvas.drawRect(0, 0, half, half, paint);
        }
        if (squareTopRight) {
            canvas.drawRect(w - half, 0, w, half, paint);
        }
        if (squareBottomLeft) {
            canvas.drawRect(0, h - half, half, h, paint);
        }
        if (squareBottomRight) {
            canvas.drawRect(w - half, h - half, w, h, paint);
        }
        return out;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        String key = "RoundedBitmapTransform" + radius + squareTopLeft + squareTopRight
                + squareBottomLeft + squareBottomRight;
        messageDigest.update(key.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedBitmapTransform)) {
            return false;
        }
        RoundedBitmapTransform t = (RoundedBitmapTransform) o;
        return t.radius == radius && t.squareTopLeft == squareTopLeft && t.squareTopRight == squareTopRight
                && t.squareBottomLeft == squareBottomLeft && t.squareBottomRight == squareBottomRight;
    }

    @Override
    public int hashCode() {
        return ("RoundedBitmapTransform" + radius + squareTopLeft + squareTopRight
                + squareBottomLeft + squareBottomRight).hashCode();
    }
}
