/*
 * Draws a fixed-size logo bitmap. Two seconds after construction or after a setState call, it
 * slides the logo sideways by up to half the view's height over 500 ms: left when leftSide is set,
 * right otherwise. setState with paused true cancels the pending slide and draws the logo back at
 * the origin.
 */
package good.security;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import clean.ResourceUtils;

import com.cleanapp.av.R;

public class FloatBallView extends View {
    private Bitmap logoBitmap;
    private Paint bgPaint;
    private Paint textPaint;
    private String text;
    public int width = (int) ResourceUtils.getDimension(R.dimen.qb_px_50);
    public int height = (int) ResourceUtils.getDimension(R.dimen.qb_px_50);
    private boolean leftSide;
    private boolean paused = false;
    private boolean delayPassed = false;
    private float slideOffset;
    private Runnable showDelayRunnable;

    public FloatBallView(Context context) {
        super(context);
        // slideOffset is read only once delayPassed is true, and startAnimation then rewrites it
        // starting from 0.
        slideOffset = height / 2;
        text = "50%";

        showDelayRunnable = new Runnable() {
            @Override
            public void run() {
                delayPassed = true;
                startAnimation();
            }
        };

        init();
    }

    public void init() {
        bgPaint = new Paint();
        bgPaint.setColor(Color.GRAY);
        bgPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextSize(25);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        Bitmap orig = BitmapFactory.decodeResource(getResources(), com.cleanerapp.filesgo.R.drawable.float_ball_logo);
        logoBitmap = Bitmap.createScaledBitmap(orig, width, height, true);

        postDelayed(showDelayRunnable, 2000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the view always takes the width and height fields, which also
        // size the scaled bitmap.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paused || !delayPassed) {
            canvas.drawBitmap(logoBitmap, 0, 0, null);
        } else {
            if (leftSide) {
                canvas.drawBitmap(logoBitmap, 0 - slideOffset, 0, null);
            } else {
                canvas.drawBitmap(logoBitmap, 0 + slideOffset, 0, null);
            }
        }

    }

    public void setState(boolean paused, boolean leftSide) {
        this.paused = paused;
        this.leftSide = leftSide;
        if (paused) {
            this.delayPassed = false;
            invalidate();
            removeCallbacks(showDelayRunnable);
        }
        postDelayed(showDelayRunnable, 2000);
    }

    private void startAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                // height / 2 is integer division before scaling, so an odd height of 51 moves the
                // logo from 0 to 25 pixels.
                slideOffset = height / 2 * percent;
                invalidate();
            }
        });
        animator.start();
    }


}
