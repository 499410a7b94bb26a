package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import clean.BaseFileListActivity;
import clean.CleanManager;
import clean.FileListItem;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileListActivitiesTest {

    private File root;

    @Before
    public void setUp() {
        root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        CleanManager.getInstance().setSelectedResult(null);
    }

    @After
    public void tearDown() {
        CleanManager.getInstance().setSelectedResult(null);
    }

    private static File file(File dir, String name, long size, long modified) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        raf.setLength(size);
        raf.close();
        f.setLastModified(modified);
        return f;
    }

    private static File picture(File dir, String name, int side) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(f);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    private static <T extends BaseFileListActivity> T open(Class<T> cls) throws InterruptedException {
        T activity = Robolectric.buildActivity(cls).setup().get();
        for (int i = 0; i < 100 && activity.getRows().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> names(BaseFileListActivity activity) {
        List<String> names = new ArrayList<>();
        for (Object row : activity.getRows()) {
            if (row instanceof CleanFileInfo) {
                names.add(((CleanFileInfo) row).name);
            }
        }
        return names;
    }

    @Test
    public void downloadsListOnlyFilesOfTheDownloadFolder() throws Exception {
        file(new File(root, Environment.DIRECTORY_DOWNLOADS), "setup.zip", 300, 1000);
        file(new File(root, "Music"), "song.mp3", 300, 1000);
        DownloadedFilesActivity activity = open(DownloadedFilesActivity.class);
        assertEquals(List.of("setup.zip"), names(activity));
        assertTrue(activity.getRows().get(0) instanceof DownloadedFileListItem);
    }

    @Test
    public void documentsListOfficePdfAndTextFiles() throws Exception {
        File docs = new File(root, "Documents");
        file(docs, "report.pdf", 100, 1000);
        file(docs, "notes.txt", 100, 1000);
        file(docs, "clip.mp4", 100, 1000);
        DocumentsActivity activity = open(DocumentsActivity.class);
        assertEquals(2, names(activity).size());
        assertFalse(names(activity).contains("clip.mp4"));
    }

    @Test
    public void largeFilesAreThoseFromTheLargeSizeOn() throws Exception {
        File movies = new File(root, "Movies");
        file(movies, "big.mp4", BaseFileListActivity.LARGE_FILE_SIZE, 1000);
        file(movies, "small.mp4", BaseFileListActivity.LARGE_FILE_SIZE - 1, 1000);
        assertEquals(List.of("big.mp4"), names(open(LargeFilesActivity.class)));
    }

    @Test
    public void picturesAreImageFiles() throws Exception {
        File dcim = new File(root, "DCIM");
        picture(dcim, "photo.png", 20);
        file(dcim, "movie.mp4", 100, 1000);
        assertEquals(List.of("photo.png"), names(open(PicturesActivity.class)));
    }

    @Test
    public void lowResolutionImagesAreBelowTheResolutionSide() throws Exception {
        File pictures = new File(root, "Pictures");
        picture(pictures, "tiny.png", 40);
        picture(pictures, "sharp.png", BaseFileListActivity.LOW_RESOLUTION_SIDE);
        assertEquals(List.of("tiny.png"), names(open(LowResolutionImagesActivity.class)));
    }

    @Test
    public void picturesPageOpensItsLowResolutionOnesAndShowsTheirDeletionsOnReturn() throws Exception {
        File dcim = new File(root, "DCIM");
        File tiny = picture(dcim, "tiny.png", 40);
        picture(dcim, "sharp.png", BaseFileListActivity.LOW_RESOLUTION_SIDE);
        PicturesActivity pictures = open(PicturesActivity.class);
        assertEquals(2, names(pictures).size());
        pictures.findViewById(R.id.file_list_low_resolution).performClick();
        android.content.Intent started = shadowOf(pictures).getNextStartedActivityForResult().intent;
        assertEquals(LowResolutionImagesActivity.class.getName(), started.getComponent().getClassName());

        tiny.delete();
        shadowOf(pictures).receiveResult(started, Activity.RESULT_OK, null);
        for (int i = 0; i < 100 && names(pictures).size() != 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("sharp.png"), names(pictures));
    }

    @Test
    public void sortOptionsOrderTheFilesOfAGroup() throws Exception {
        File docs = new File(root, "Documents");
        file(docs, "b.txt", 300, 2_000_000L);
        file(docs, "a.txt", 100, 3_000_000L);
        file(docs, "c.txt", 200, 1_000_000L);
        DocumentsActivity activity = open(DocumentsActivity.class);
        assertEquals(List.of("b.txt", "c.txt", "a.txt"), names(activity));
        activity.sortBy(BaseFileListActivity.SORT_DATE);
        assertEquals(List.of("a.txt", "b.txt", "c.txt"), names(activity));
        activity.sortBy(BaseFileListActivity.SORT_DATE_REVERSE);
        assertEquals(List.of("c.txt", "b.txt", "a.txt"), names(activity));
        activity.sortBy(BaseFileListActivity.SORT_NAME);
        assertEquals(List.of("a.txt", "b.txt", "c.txt"), names(activity));
    }

    @Test
    public void deleteAfterConfirmRemovesFilesRowsAndScanResultEntries() throws Exception {
        File docs = new File(root, "Documents");
        File keep = file(docs, "keep.txt", 100, 1000);
        File gone = file(docs, "gone.pdf", 200, 1000);
        CleanManager.CleanResult result = new CleanManager.CleanResult();
        result.files.add(new CleanFileInfo(keep));
        result.files.add(new CleanFileInfo(gone));
        result.totalSize = 300;
        CleanManager.getInstance().setSelectedResult(result);

        DocumentsActivity activity = open(DocumentsActivity.class);
        activity.checkAll(false);
        for (Object row : activity.getRows()) {
            if (row instanceof CleanFileInfo && ((CleanFileInfo) row).name.equals("gone.pdf")) {
                ((CleanFileInfo) row).toggleChecked(-1);
            }
        }
        activity.findViewById(R.id.file_list_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(gone.exists());
        assertTrue(keep.exists());
        assertEquals(List.of("keep.txt"), names(activity));
        assertEquals(1, result.files.size());
        assertEquals(100, result.totalSize);

        activity.checkAll(true);
        activity.findViewById(R.id.file_list_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.file_list_empty).getVisibility());
    }
}
