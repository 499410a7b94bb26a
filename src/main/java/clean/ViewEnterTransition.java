package clean;

import android.animation.Animator;
import android.transition.ChangeBounds;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

/**
 * The shared element's way in: it moves and grows into its place, shown from the start.
 */
public class ViewEnterTransition extends ChangeBounds {

    private final View view;

    public ViewEnterTransition(View view) {
        this.view = view;
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        if (view != null) {
            view.setAlpha(1f);
        }
        return super.createAnimator(sceneRoot, startValues, endValues);
    }
}
