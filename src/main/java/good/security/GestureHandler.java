/*
 * Turns a raw MotionEvent stream into drag, fling and scale callbacks on a GestureListener. Each
 * event goes first to a ScaleGestureDetector, whose listener forwards valid scale factors, and
 * then to handleTouchEvent, which follows one active pointer. State carries over between events:
 * the last position, the dragging flag, the active pointer id and index, and a VelocityTracker.
 * The tracker is obtained on ACTION_DOWN and recycled on ACTION_UP or ACTION_CANCEL, so callers
 * must feed the whole stream starting with a down event.
 */
package good.security;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class GestureHandler {

    private final ScaleGestureDetector scaleDetector;
    private final float touchSlop;
    private final float minFlingVelocity;

    private float lastX, lastY;
    private boolean isDragging;
    private VelocityTracker velocityTracker;
    /**
     * -1 means no pointer is active, which is the state after up or cancel.
     */
    private int activePointerId = -1;
    /**
     * Recomputed from activePointerId at the end of every handled event and used by the two
     * position getters.
     */
    private int activePointerIndex = 0;
    private GestureListener listener;

    /**
     * Slop and minimum fling speed come from ViewConfiguration and are already scaled for the
     * screen density.
     */
    GestureHandler(Context context, GestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;
        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // 检查scaleFactor是否为NaN或Infinite
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }

                // 检查scaleFactor是否为负数
                if (scaleFactor < 0) {
                    return true;
                }

                // 调用onScale方法
                GestureHandler.this.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());

                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the detector go on and deliver onScale calls.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }

        };
        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    private float getActivePointerX(MotionEvent event) {
        // When activePointerIndex is not valid for this event, the position of the first pointer
        // is used instead.
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    private float getActivePointerY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    public boolean isScaling() {
        return  scaleDetector.isInProgress();
    }

    public boolean isDragging (){
        return isDragging;
    }

    /**
     * The scale detector sees every event first, so isScaling reflects the current one. An
     * IllegalArgumentException from either step is swallowed and the event still counts as
     * consumed.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            scaleDetector.onTouchEvent(ev);
            return handleTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    private boolean handleTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Masking strips the pointer index bits, so multi-touch actions match the plain action
        // constants.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The first pointer becomes active, and each gesture gets a fresh tracker.
                activePointerId = ev.getPointerId(0);
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }

                lastX = getActivePointerX(ev);
                lastY = getActivePointerY(ev);
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                final float x = getActivePointerX(ev);
                final float y = getActivePointerY(ev);
                final float dx = x - lastX, dy = y - lastY;

                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than touch slop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                // lastX and lastY stay at the down point until dragging starts, so the first
                // onDrag delta includes the whole slop distance.
                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    // Once dragging, every move also feeds the velocity tracker, which otherwise
                    // holds only the down event.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                activePointerId = -1;
                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = -1;
                if (isDragging) {
                    if (velocityTracker != null) {
                        lastX = getActivePointerX(ev);
                        lastY = getActivePointerY(ev);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);

                        // Velocities are in pixels per second. Example with a minimum of 50: vX of
                        // -1500 and vY of 200 give a maximum of 1500, so onFling receives 1500 and
                        // -200, because both are negated.
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // If the velocity is at least minVelocity, perform a fling

                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:{
                final int pointerIndex = MotionEventHelper.getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);

                // When the active pointer lifts, the other of the first two pointers takes over.
                // Resetting lastX and lastY to its position keeps the next drag delta from
                // jumping.
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
            }
        }

        // With no active pointer, id 0 is looked up; if findPointerIndex then returns -1, the
        // getters fall back to the first pointer.
        activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);

        // Every event is reported as consumed.
        return true;
    }

}
