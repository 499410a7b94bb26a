package clean;

/**
 * Hears a video ad's playback.
 */
public interface AdVideoListener {

    void onVideoLoad();

    void onVideoStartPlay();

    void onVideoPaused();

    void onVideoContinuePlay();

    void onVideoComplete();
}
