package clean;

import java.util.Locale;

/**
 * Writes a byte count the way the screens show it: "12.3 MB", or its number and unit apart.
 */
public class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String formatSize(long bytes) {
        String[] parts = splitSize(bytes);
        return parts[0] + " " + parts[1];
    }

    /** The number with one decimal (none in bytes), and the unit. */
    public static String[] splitSize(long bytes) {
        return split(bytes, "%.1f");
    }

    /** The number without decimals, and the unit. */
    public static String[] splitSizeShort(long bytes) {
        return split(bytes, "%.0f");
    }

    public static long toMegabytes(long bytes) {
        return bytes / (1024 * 1024);
    }

    private static String[] split(long bytes, String pattern) {
        double value = Math.max(bytes, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = unit == 0 ? String.valueOf((long) value) : String.format(Locale.US, pattern, value);
        return new String[]{number, UNITS[unit]};
    }
}
