package clean;

/**
 * Home card of QQ files found by the scan.
 */
public class QqCleanCard extends CleanCard {

    @Override
    public int getType() {
        return 2;
    }
}
