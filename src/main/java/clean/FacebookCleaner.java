package clean;

/**
 * Home card of Facebook files found by the scan.
 */
public class FacebookCleaner extends CleanCard {

    @Override
    public int getType() {
        return 37;
    }
}
