package clean;

/**
 * Size units (B, KB, MB, GB) for sizes that count up on screen.
 */
public class SizeUnits {

    private static final long GB = 1024L * 1024 * 1024;

    /**
     * The next step of a count-up that is delta bytes short: an eighth of delta rounded up to
     * whole units of delta's own unit, so the count ends in a few ticks and may pass the end a
     * little.
     */
    public static long getIncrement(long delta) {
        long unit = 1;
        while (unit < GB && unit * 1024 <= delta) {
            unit *= 1024;
        }
        return (delta / 8 / unit + 1) * unit;
    }
}
