package good.security;

import android.view.MotionEvent;

/**
 * Small helpers for reading packed MotionEvent action values.
 */
final class MotionEventHelper {

    private MotionEventHelper() {
    }

    /**
     * Pointer index packed into a POINTER_DOWN / POINTER_UP action.
     */
    static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
