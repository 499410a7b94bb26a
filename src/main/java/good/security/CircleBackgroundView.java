package good.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round background behind the battery of the battery saver.
 */
public class CircleBackgroundView extends View {

    public interface CircleBackgroundCallback {
        void onCircleAnimationEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CircleBackgroundCallback callback;

    public CircleBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x331E88E5);
    }

    public void setCallback(CircleBackgroundCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
