package clean;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.transition.ChangeBounds;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

/**
 * The shared element's way back: it moves back to where it came from and fades out.
 */
public class ViewReturnTransition extends ChangeBounds {

    private final View view;

    public ViewReturnTransition(View view) {
        this.view = view;
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        Animator bounds = super.createAnimator(sceneRoot, startValues, endValues);
        if (view == null) {
            return bounds;
        }
        Animator fade = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        if (bounds == null) {
            return fade;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(bounds, fade);
        return set;
    }
}
