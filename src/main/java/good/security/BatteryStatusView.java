package good.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery drawn with its charge level; the fill colour tells the state: 103 normal, 104 low
 * (under 20%), 105 half (under 50%), 106 full.
 */
public class BatteryStatusView extends View {
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int level;
    private int problem = 103;

    public BatteryStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        outline.setColor(Color.DKGRAY);
    }

    public void setBatteryProblem(int problem) {
        this.problem = problem;
        invalidate();
    }

    public int getBatteryProblem() {
        return problem;
    }

    public void setBatteryLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        invalidate();
    }

    private int fillColor() {
        switch (problem) {
            case 104:
                return 0xFFE53935;
            case 105:
                return 0xFFFB8C00;
            case 106:
                return 0xFF43A047;
            default:
                return 0xFF1E88E5;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = outline.getStrokeWidth();
        float w = getWidth();
        float h = getHeight();
        rect.set(stroke, stroke, w - stroke, h - stroke);
        canvas.drawRoundRect(rect, stroke * 2, stroke * 2, outline);
        fill.setColor(fillColor());
        float inner = rect.height() - stroke * 2;
        rect.set(stroke * 2, rect.bottom - stroke - inner * level / 100f, w - stroke * 2, rect.bottom - stroke);
        canvas.drawRect(rect, fill);
    }
}
