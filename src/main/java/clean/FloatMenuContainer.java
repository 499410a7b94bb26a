package clean;

import android.content.Context;

/**
 * Pause state of the float menu's tiles: paused while the menu window is being put on screen,
 * resumed when it leaves.
 */
public class FloatMenuContainer {
    private final Context context;
    private boolean paused;

    public FloatMenuContainer(Context context) {
        this.context = context;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
