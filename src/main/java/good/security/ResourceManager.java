/*
 * Keeps one lazily created shared instance, from the synchronized getInstance, holding at most one
 * VideoPlayerView until release frees it.
 */
package good.security;

public class ResourceManager {

    private static ResourceManager instance = null;

    private VideoPlayerView releasable = null;

    private ResourceManager() {
    }

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }


    /**
     * Releases the held view and drops the reference, so repeat calls do nothing until
     * setReleasable stores another view.
     */
    public void release() {
        if (releasable != null) {
            releasable.release();
            releasable = null;
        }
    }

    public void setReleasable(VideoPlayerView releasable) {
        this.releasable = releasable;
    }

    public VideoPlayerView getReleasable() {
        return releasable;
    }
}
