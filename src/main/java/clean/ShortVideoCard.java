package clean;

/**
 * Home card of the short videos found by the short-video scan.
 */
public class ShortVideoCard extends CleanCard {

    /** The short-video scan this card shows. */
    public CleanManager.ScanResult scanResult;
    /** Bytes of short videos found. */
    public long size;

    @Override
    public int getType() {
        return 3;
    }
}
