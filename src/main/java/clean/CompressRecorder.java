package clean;

import android.content.Context;
import android.provider.MediaStore;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.io.File;

/**
 * Settles a finished compression: removes the original when the user chose to replace it, and
 * keeps the running totals of compressed files and bytes saved.
 */
public class CompressRecorder {

    private static final String KEY_COUNT = "sp_key_compress_count";
    private static final String KEY_SAVED = "sp_key_compress_saved_bytes";

    private static CompressRecorder instance;

    public static synchronized CompressRecorder getInstance() {
        if (instance == null) {
            instance = new CompressRecorder();
        }
        return instance;
    }

    /**
     * Records one compression of original into output. With deleteOriginal the original file is
     * deleted and dropped from the media store; otherwise both stay.
     */
    public void record(boolean deleteOriginal, CleanFileInfo original, File output) {
        Context context = AppContext.getContext();
        if (original == null || output == null || !output.exists()) {
            return;
        }
        if (deleteOriginal && FileUtils.deleteFile(original.path)) {
            try {
                context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                        MediaStore.MediaColumns.DATA + "=?", new String[]{original.path});
            } catch (Exception e) {
                // The media store has no row for it; the file itself is gone.
            }
        }
        PrefUtils.putInt(context, KEY_COUNT, PrefUtils.getInt(context, KEY_COUNT, 0) + 1);
        long saved = original.size - output.length();
        if (saved > 0) {
            PrefUtils.putLong(context, KEY_SAVED, PrefUtils.getLong(context, KEY_SAVED, 0) + saved);
        }
    }
}
