package clean;

/**
 * Figures of the last junk clean.
 */
public class CleanStats {

    /** Bytes found by the last scan that were left unselected at clean time. */
    public static long releasedSize;
}
