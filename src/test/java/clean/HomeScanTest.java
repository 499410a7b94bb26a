package clean;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScanTest {

    private static File write(File dir, String name, int size, int fill) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        byte[] data = new byte[size];
        java.util.Arrays.fill(data, (byte) fill);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    private static CleanManager.CleanResult ofType(List<CleanManager.CleanResult> results, int type) {
        for (CleanManager.CleanResult r : results) {
            if (r.type == type) {
                return r;
            }
        }
        throw new AssertionError("no result of type " + type);
    }

    @Test
    public void scanReportsTheKindsOfFilesTheHomeCardsShow() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        write(new File(root, "WhatsApp/Media/WhatsApp Images"), "IMG-1.jpg", 300, 1);
        write(new File(root, "Download"), "game.apk", 500, 2);
        write(new File(root, "Music"), "song.mp3", 700, 3);

        List<CleanManager.CleanResult> results = CleanManager.getInstance().scan(root);

        assertEquals(300, ofType(results, 1012).totalSize);
        assertEquals(300, ofType(results, 1014).totalSize);
        assertEquals(500, ofType(results, 1003).totalSize);
        assertEquals(500, ofType(results, 1010).totalSize);
        assertEquals(700, ofType(results, 1009).totalSize);
        assertEquals(0, ofType(results, 1016).totalSize);
        // the apk is still junk of its own category as before
        assertEquals(500, ofType(results, 1002).totalSize);
    }

    @Test
    public void duplicatesKeepTheOldestCopy() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File first = write(new File(root, "a"), "photo.jpg", 64, 7);
        File copy = write(new File(root, "b"), "photo (1).jpg", 64, 7);
        write(new File(root, "c"), "other.jpg", 64, 8);
        first.setLastModified(1000000L);
        copy.setLastModified(2000000L);

        CleanManager.getInstance().scanDuplicates();

        CleanManager.CleanResult dup = CleanManager.getInstance().getDuplicateResult();
        assertEquals(1, dup.items.size());
        assertEquals(copy.getAbsolutePath(), dup.items.get(0).path);
        assertEquals(64, dup.totalSize);
    }
}
