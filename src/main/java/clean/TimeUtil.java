package clean;

import java.util.Locale;

/**
 * Formats play times for the video controls.
 */
public class TimeUtil {

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. Negative times show as "00:00".
     */
    public static String formatTime(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
