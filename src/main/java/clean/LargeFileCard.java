package clean;

/**
 * Home card of large files found by the scan.
 */
public class LargeFileCard extends CleanCard {

    @Override
    public int getType() {
        return 12;
    }
}
