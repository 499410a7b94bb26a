package clean;

/**
 * Home card of audio files found by the scan.
 */
public class AudioCleanCard extends CleanCard {

    @Override
    public int getType() {
        return 11;
    }
}
