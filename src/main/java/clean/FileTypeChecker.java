package clean;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Tells file kinds apart by name: the is*(extension) checks take an extension, the others a file
 * name.
 */
public class FileTypeChecker {

    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "webm", "m4v", "ts"));
    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList(
            "mp3", "wav", "aac", "amr", "m4a", "ogg", "flac", "wma", "opus"));
    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"));
    private static final Set<String> ARCHIVE = new HashSet<>(Arrays.asList(
            "zip", "rar", "7z", "tar", "gz", "bz2"));

    /** Lower-case extension without the dot; "" when there is none. */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static boolean isVideo(String extension) {
        return VIDEO.contains(extension);
    }

    public static boolean isAudio(String extension) {
        return AUDIO.contains(extension);
    }

    public static boolean isImage(String extension) {
        return IMAGE.contains(extension);
    }

    public static boolean isArchive(String extension) {
        return ARCHIVE.contains(extension);
    }

    public static boolean isApk(String fileName) {
        return "apk".equals(getExtension(fileName));
    }

    public static boolean isPdf(String fileName) {
        return "pdf".equals(getExtension(fileName));
    }

    public static boolean isDoc(String fileName) {
        String ext = getExtension(fileName);
        return "doc".equals(ext) || "docx".equals(ext);
    }

    public static boolean isExcel(String fileName) {
        String ext = getExtension(fileName);
        return "xls".equals(ext) || "xlsx".equals(ext);
    }

    public static boolean isPpt(String fileName) {
        String ext = getExtension(fileName);
        return "ppt".equals(ext) || "pptx".equals(ext);
    }

    public static boolean isTxt(String fileName) {
        return "txt".equals(getExtension(fileName));
    }
}
