/*
 * Plays the floating widget's Lottie and alpha animations from one lazily built shared instance.
 * playFadeOut fades a view out, then hides it, restores its alpha and starts the circle animation.
 * startStarAnimation plays the star animation, freezes it near its end, and starts the circle
 * animation as soon as the star begins. Both methods use the same "float_circle.json" asset for
 * the circle view.
 */
package clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.airbnb.lottie.LottieAnimationView;

public class FloatAnimationHelper {

    private FloatAnimationHelper() {
    }

    /**
     * The holder class is loaded on the first getInstance call, which gives a lazily built
     * singleton without explicit locking.
     */
    private static class SingletonHolder {
        private static FloatAnimationHelper INSTANCE = new FloatAnimationHelper();
    }

    public static FloatAnimationHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void playFadeOut(final View target, final LottieAnimationView circleView, long duration) {
        // The target is made visible first so the fade runs from full opacity on screen even if it
        // was hidden.
        target.setVisibility(View.VISIBLE);
        ObjectAnimator clearAnimator = ObjectAnimator.ofFloat(target, "alpha", 1f, 0f);
        clearAnimator.setDuration(duration);
        clearAnimator.setInterpolator(new AccelerateInterpolator());
        clearAnimator.start();
        clearAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Alpha is reset to 1 after GONE so the view is opaque again when later made
                // visible. Without the reset it would stay at alpha 0 and show nothing.
                if (target != null) {
                    target.setVisibility(View.GONE);
                    target.setAlpha(1);
                }
                if (circleView != null) {
                    circleView.setAnimation("float_circle.json");
                    circleView.playAnimation();
                }
            }
        });
    }

    public void startStarAnimation(final LottieAnimationView starView, final LottieAnimationView circleView) {
        // Image assets referenced by the star animation are loaded from this assets folder.
        starView.setImageAssetsFolder("float_star/");
        starView.setAnimation("float_star.json");
        starView.playAnimation();
        starView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction is scaled to a percentage, so the star pauses once it reaches 95
                // percent of its run. For example, fraction 0.95 gives 95 and pauses, holding a
                // frame just before the end.
                if (animation.getAnimatedFraction() * 100 >= 95) {
                    if (starView != null) {
                        starView.pauseAnimation();
                    }
                }
            }
        });
        starView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (circleView != null) {
                    circleView.setAnimation("float_circle.json");
                    circleView.playAnimation();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }
}
