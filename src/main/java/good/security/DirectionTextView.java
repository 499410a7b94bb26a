package good.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with a small arrow at its left that points up (upload) or down (download).
 */
public class DirectionTextView extends TextView {

    public enum Direction { UP, DOWN }

    private Direction direction = Direction.UP;
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DirectionTextView(Context context) {
        this(context, null);
    }

    public DirectionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
        int arrow = (int) getTextSize();
        setPadding(arrow, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = getTextSize() * 0.6f;
        float cy = getHeight() / 2f;
        Path path = new Path();
        if (direction == Direction.UP) {
            path.moveTo(size / 2, cy - size / 2);
            path.lineTo(size, cy + size / 2);
            path.lineTo(0, cy + size / 2);
        } else {
            path.moveTo(0, cy - size / 2);
            path.lineTo(size, cy - size / 2);
            path.lineTo(size / 2, cy + size / 2);
        }
        path.close();
        arrowPaint.setColor(getCurrentTextColor());
        canvas.drawPath(path, arrowPaint);
    }
}
