package clean;

/**
 * Home card of duplicate files found by the scan.
 */
public class DuplicateFileCard extends CleanCard {

    @Override
    public int getType() {
        return 8;
    }
}
