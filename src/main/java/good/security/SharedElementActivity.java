/*
 * Base activity for a screen that takes part in a shared element transition. onCreate inflates the
 * subclass layout, finds the shared view by id, gives it the transition name "transition_comment"
 * and installs the window's enter and return transitions. The enter set holds one
 * ViewEnterTransition of 300 ms. The return set plays a ViewReturnTransition and a
 * ColorFadeTransition together for 200 ms, both on the same view id and both with an accelerating
 * interpolator. The order matters: the content must exist before findViewById, and the view must
 * be found before the transitions that take it are built.
 */
package good.security;

import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.core.view.ViewCompat;

import clean.ColorFadeTransition;
import clean.ViewEnterTransition;
import clean.ViewReturnTransition;

public abstract class SharedElementActivity extends BaseActivity2 {
    View sharedElementView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With -1 no layout is inflated here, so the lookup below finds the view only if content
        // already exists by then.
        if (getLayoutId() != -1) {
            setContentView(getLayoutId());
        }
        sharedElementView = findViewById(getSharedElementId());
        // Shared element transitions pair views by name, so the activity that launches this one
        // must use the same name for its view.
        ViewCompat.setTransitionName(sharedElementView, "transition_comment");
        setupSharedElementTransitions();
    }

    private void setupSharedElementTransitions() {
        getWindow().setSharedElementEnterTransition(createEnterTransition());
        getWindow().setSharedElementReturnTransition(createReturnTransition());
    }

    private TransitionSet createEnterTransition() {
        TransitionSet transitions = new TransitionSet();

        // ViewEnterTransition is given the view and also targets the id, so only that view is
        // animated.
        Transition changeBounds = new ViewEnterTransition(sharedElementView);
        transitions.addTransition(changeBounds);
        changeBounds.addTarget(getSharedElementId());
        changeBounds.setInterpolator(new AccelerateInterpolator());
        changeBounds.setDuration(300);

        return transitions;
    }

    private TransitionSet createReturnTransition() {
        TransitionSet transitions = new TransitionSet();
        Transition changeBounds = new ViewReturnTransition(sharedElementView);
        changeBounds.addTarget(getSharedElementId());
        changeBounds.setDuration(200);
        changeBounds.setInterpolator(new AccelerateInterpolator());
        transitions.addTransition(changeBounds);


        // Both colors are resolved once, from the subclass resource ids, when the return
        // transition is built.
        ColorFadeTransition colorFadeTransition = new ColorFadeTransition(getResources().getColor(getStartColorRes()), getResources().getColor(getEndColorRes()));
        colorFadeTransition.addTarget(getSharedElementId());
        colorFadeTransition.setDuration(200);
        colorFadeTransition.setInterpolator(new AccelerateInterpolator());

        transitions.addTransition(colorFadeTransition);

        return transitions;
    }

    @Override
    public void onBackPressed() {
        // The back view is hidden before super.onBackPressed starts the finish and the return
        // transition.
        if (getBackView() != null) {
            getBackView().setVisibility(View.INVISIBLE);
        }
        super.onBackPressed();
    }

    public abstract int getLayoutId();

    public abstract int getSharedElementId();

    /**
     * The default null means no view is hidden on back.
     */
    public View getBackView() {
        return null;
    }

    public abstract int getEndColorRes();

    public abstract int getStartColorRes();
}
