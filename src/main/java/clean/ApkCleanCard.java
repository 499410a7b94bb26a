package clean;

/**
 * Home card of installation (APK) files found by the scan.
 */
public class ApkCleanCard extends CleanCard {

    @Override
    public int getType() {
        return 7;
    }
}
