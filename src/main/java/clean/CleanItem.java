package clean;

/**
 * Home card of WeChat files found by the scan.
 */
public class CleanItem extends CleanCard {

    @Override
    public int getType() {
        return 1;
    }
}
