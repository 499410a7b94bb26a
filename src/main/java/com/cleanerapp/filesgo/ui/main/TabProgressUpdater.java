package com.cleanerapp.filesgo.ui.main;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a tab icon to its base width times the animated scale (1.0 to 1.2 and back).
 */
public class TabProgressUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final View icon;
    private final int baseWidth;

    public TabProgressUpdater(View icon, int baseWidth) {
        this.icon = icon;
        this.baseWidth = baseWidth;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (baseWidth <= 0) {
            return;
        }
        float scale = (Float) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = icon.getLayoutParams();
        if (params != null) {
            int size = (int) (baseWidth * scale);
            params.width = size;
            params.height = size;
            icon.setLayoutParams(params);
        }
    }
}
