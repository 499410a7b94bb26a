package good.security;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The spinning circle of the memory boost. It turns while apps are stopped and, once the result
 * is set, finishes the turn and tells the callback.
 */
public class RocketFlingView extends FrameLayout {

    public interface CleanCallback {
        void onCleanFinished();
    }

    private TextView stateView;
    private CleanCallback cleanCallback;
    private ObjectAnimator spin;
    private final View circle;

    public RocketFlingView(Context context) {
        this(context, null);
    }

    public RocketFlingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle = new View(context);
        circle.setBackgroundResource(com.cleanerapp.filesgo.R.drawable.boost_circle);
        int size = (int) (160 * context.getResources().getDisplayMetrics().density);
        addView(circle, new LayoutParams(size, size, android.view.Gravity.CENTER));
        spin = ObjectAnimator.ofFloat(circle, View.ROTATION, 0f, 360f);
        spin.setDuration(800);
        spin.setRepeatCount(ObjectAnimator.INFINITE);
        spin.start();
    }

    public void setProgressStateView(TextView view) {
        stateView = view;
        if (stateView != null) {
            stateView.setText(com.cleanerapp.filesgo.R.string.boost_scanning);
        }
    }

    public void setCleanCallback(CleanCallback callback) {
        cleanCallback = callback;
    }

    /** Shows the stopped-app count, ends the spin after one more turn and calls back. */
    public void setCleanResult(long freedMem, int apps) {
        if (stateView != null) {
            stateView.setText(getResources().getQuantityString(
                    com.cleanerapp.filesgo.R.plurals.x_apps_boosted, apps, apps));
        }
        spin.setRepeatCount(0);
        spin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (cleanCallback != null) {
                    cleanCallback.onCleanFinished();
                }
            }
        });
        if (!spin.isRunning()) {
            spin.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        spin.removeAllListeners();
        spin.cancel();
    }
}
