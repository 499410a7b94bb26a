package clean;

/**
 * Day arithmetic of the home page texts.
 */
public class DateFormatter {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Whole days from one time to a later one (ms); 0 when less than a day lies between. */
    public static int daysBetween(long from, long to) {
        return (int) ((to - from) / DAY);
    }
}
