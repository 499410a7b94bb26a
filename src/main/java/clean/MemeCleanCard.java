package clean;

/**
 * Home card of memes found by the scan.
 */
public class MemeCleanCard extends CleanCard {

    @Override
    public int getType() {
        return 36;
    }
}
