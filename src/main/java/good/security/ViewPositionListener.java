/*
 * Callback reporting a view and the new x and y it moved to.
 */
package good.security;

import android.view.View;

public interface ViewPositionListener {
    void onViewMoved(View view, float newX, float newY);
}
