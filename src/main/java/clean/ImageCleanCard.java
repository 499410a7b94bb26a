package clean;

/**
 * Home card of images found by the scan.
 */
public class ImageCleanCard extends CleanCard {

    @Override
    public int getType() {
        return 6;
    }
}
