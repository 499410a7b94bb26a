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

    /** The file system path of a path or file:// uri; "" for null. */
    public static String getRealPath(String path) {
        if (path == null) {
            return "";
        }
        return path.startsWith("file://") ? path.substring("file://".length()) : path;
    }
}
