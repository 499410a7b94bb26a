package clean;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

/**
 * Reads a video's length from its metadata.
 */
public class VideoDurationUtil {

    /**
     * Duration in milliseconds, or 0 when the file cannot be read or holds no duration.
     */
    public static long getDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }
}
