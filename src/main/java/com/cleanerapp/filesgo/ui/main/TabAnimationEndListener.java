package com.cleanerapp.filesgo.ui.main;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a tab's moving highlight once its shrink animation has ended.
 */
public class TabAnimationEndListener implements Animation.AnimationListener {
    private final View view;

    public TabAnimationEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
