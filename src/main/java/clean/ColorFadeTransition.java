package clean;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.ViewGroup;

/**
 * Fades the target's background from one colour to another.
 */
public class ColorFadeTransition extends Transition {

    private final int startColor;
    private final int endColor;

    public ColorFadeTransition(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void captureStartValues(TransitionValues values) {
    }

    @Override
    public void captureEndValues(TransitionValues values) {
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        TransitionValues values = endValues != null ? endValues : startValues;
        if (values == null) {
            return null;
        }
        ObjectAnimator animator = ObjectAnimator.ofInt(values.view, "backgroundColor", startColor, endColor);
        animator.setEvaluator(new ArgbEvaluator());
        return animator;
    }
}
