package clean;

/**
 * The look of the title bar the current page asks for: transparent or not, shadow or not.
 */
public class ToolbarManager {
    private static final ToolbarManager instance = new ToolbarManager();

    private boolean transparent;
    private boolean shadowVisible = true;

    public static ToolbarManager getInstance() {
        return instance;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public void setShadowVisible(boolean visible) {
        this.shadowVisible = visible;
    }
}
