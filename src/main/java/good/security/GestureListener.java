package good.security;

/**
 * Implemented by the owner of a GestureHandler. Drags are reported only after the touch slop is
 * passed, and flings only when either velocity axis reaches the system minimum.
 */
interface GestureListener {

    /**
     * Callback when the user drags the view by the specified distance
     *
     * @param dx Distance along the x-axis
     * @param dy Distance along the y-axis
     */
    void onDrag(float dx, float dy);

    /**
     * Callback when the user flings the view on the screen
     *
     * @param startX x-coordinate where the fling starts
     * @param startY y-coordinate where the fling starts
     * @param velocityX Negated horizontal velocity, in pixels per second
     * @param velocityY Negated vertical velocity, in pixels per second
     */
    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    /**
     * Callback when the user scales the view by the scale factor
     *
     * @param scaleFactor Scale factor of the gesture
     * @param focusX x-coordinate of the gesture focus
     * @param focusY y-coordinate of the gesture focus
     */
    void onScale(float scaleFactor, float focusX, float focusY);

}
