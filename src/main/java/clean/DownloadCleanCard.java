package clean;

/**
 * Home card of downloaded files found by the scan.
 */
public class DownloadCleanCard extends CleanCard {

    @Override
    public int getType() {
        return 9;
    }
}
