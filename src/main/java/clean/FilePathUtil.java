package clean;

/**
 * Path helpers.
 */
public class FilePathUtil {

    /** Last part of a path; "" for null. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }
}
