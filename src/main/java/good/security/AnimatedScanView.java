package good.security;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import clean.SizeFormatter;

/**
 * The scan animation of a chat-app clean: the found size counts up over a coloured background,
 * then the callback hears that it is over.
 */
public class AnimatedScanView extends FrameLayout {

    public interface AnimFinishCallback {

        void onFinish();
    }

    private final TextView sizeText;
    private long size;
    private AnimFinishCallback callback;
    private ValueAnimator animator;

    public AnimatedScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sizeText = new TextView(context);
        sizeText.setTextColor(Color.WHITE);
        sizeText.setTextSize(36);
        addView(sizeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setAnimFinishCallBack(AnimFinishCallback callback) {
        this.callback = callback;
    }

    public void start() {
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sizeText.setText(SizeFormatter.formatSize((long) (size * (float) animation.getAnimatedValue())));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && callback != null) {
                    callback.onFinish();
                }
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
