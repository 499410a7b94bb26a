/*
 * Callback receiving a scale factor and the coordinates of the gesture focus.
 */
package good.security;

public interface ScaleCallback {
    void onScale(float scaleFactor, float focusX, float focusY);
}
