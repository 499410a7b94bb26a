/*
 * Animator listener adapter that keeps an int position, set when it is built, for subclasses to
 * read.
 */
package good.security;

import android.animation.AnimatorListenerAdapter;

public abstract class PositionAnimatorListener extends AnimatorListenerAdapter {
    private int position;

    public PositionAnimatorListener(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
