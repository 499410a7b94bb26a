package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import clean.CleanManager;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoRubbishActivityTest {

    @After
    public void tearDown() {
        CleanManager.getInstance().setSelectedResult(null);
    }

    private static File file(File dir, String name, long size) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        raf.setLength(size);
        raf.close();
        return f;
    }

    private static VideoRubbishActivity open() throws InterruptedException {
        VideoRubbishActivity activity = Robolectric.buildActivity(VideoRubbishActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.getRows().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void listsTheVideosTheHomeScanCountedForItsCard() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        file(new File(root, "Movies"), "clip.mp4", 300);
        file(new File(root, "DCIM"), ".trashed-1700000000-old.mp4", 200);
        file(new File(root, "Android/data/com.example.app/cache"), "ad.mp4", 100);
        CleanManager.CleanResult card = null;
        for (CleanManager.CleanResult result : CleanManager.getInstance().scan(root)) {
            card = result.type == 1008 ? result : card;
        }
        // as the home card's VideoCardAction opens the page
        CleanManager.getInstance().setSelectedResult(card);

        long listed = 0;
        for (Object row : open().getRows()) {
            listed += row instanceof CleanFileInfo ? ((CleanFileInfo) row).size : 0;
        }
        assertEquals(card.totalSize, listed);
    }

    @Test
    public void listsTheVideoFilesOfTheScanResultChecked() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        CleanManager.CleanResult result = new CleanManager.CleanResult();
        result.files.add(new CleanFileInfo(file(movies, "clip.mp4", 300)));
        result.files.add(new CleanFileInfo(file(movies, "poster.jpg", 200)));
        result.files.add(new CleanFileInfo(file(movies, "trailer.mkv", 100)));
        CleanManager.getInstance().setSelectedResult(result);

        VideoRubbishActivity activity = open();
        List<String> names = new ArrayList<>();
        for (Object row : activity.getRows()) {
            if (row instanceof CleanFileInfo) {
                names.add(((CleanFileInfo) row).name);
                assertTrue(((CleanFileInfo) row).isChecked());
            }
        }
        assertEquals(List.of("clip.mp4", "trailer.mkv"), names);
        assertTrue(activity.getRows().get(0) instanceof VideoListItem);
    }
}
