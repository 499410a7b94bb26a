package clean;

import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

/**
 * Makes the animators of the app's views.
 */
public final class AnimatorFactory {

    private AnimatorFactory() {
    }

    /** An animator that moves the property through the given values. */
    public static ObjectAnimator createAnimator(View target, Property<View, Float> property, float... values) {
        return ObjectAnimator.ofFloat(target, property, values);
    }
}
