/*
 * Single callback receiving the x and y distance of one drag step.
 */
package good.security;

public interface DragListener {
    void onDrag(float dx, float dy);
}
