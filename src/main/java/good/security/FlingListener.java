/*
 * Callback for a fling between two motion events, given both velocities.
 */
package good.security;

import android.view.MotionEvent;

public interface FlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
