package good.security;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A call-to-action button that pulses to draw the eye, after a delay and then at that interval.
 */
public class AnimatedButton extends Button {

    private long delayTime = 1000L;
    private ObjectAnimator pulse;

    public AnimatedButton(Context context) {
        super(context);
    }

    public AnimatedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
        if (pulse != null) {
            pulse.setStartDelay(delayTime);
        }
    }

    public void startAnim() {
        if (pulse == null) {
            pulse = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.08f, 1f),
                    PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.08f, 1f));
            pulse.setDuration(600);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.setRepeatMode(ValueAnimator.RESTART);
        }
        pulse.setStartDelay(delayTime);
        pulse.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pulse != null) {
            pulse.cancel();
        }
    }
}
