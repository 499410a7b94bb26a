package clean;

/**
 * Home card of videos found by the scan.
 */
public class VideoCleanCard extends CleanCard {

    @Override
    public int getType() {
        return 5;
    }
}
