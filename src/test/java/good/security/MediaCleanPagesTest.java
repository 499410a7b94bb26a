package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import clean.CleanManager;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MediaCleanPagesTest {

    private File dir;
    private CleanManager.CleanResult result;

    @Before
    public void setUp() {
        dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "media");
        dir.mkdirs();
        result = new CleanManager.CleanResult();
        CleanManager.getInstance().setSelectedResult(result);
    }

    @After
    public void tearDown() {
        CleanManager.getInstance().setSelectedResult(null);
    }

    private CleanFileInfo file(String name, long size, long modified) throws IOException {
        File f = new File(dir, name);
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        raf.setLength(size);
        raf.close();
        f.setLastModified(modified);
        return new CleanFileInfo(f);
    }

    /** A scan group of this type holding these files, added to the shared result. */
    private void group(int type, CleanFileInfo... files) {
        CleanFileInfo group = new CleanFileInfo();
        group.type = type;
        group.children = new ArrayList<>(Arrays.asList(files));
        for (CleanFileInfo f : files) {
            group.size += f.size;
            result.totalSize += f.size;
        }
        result.files.add(group);
    }

    private static <T extends Activity> T open(Class<T> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("fromSource", "wechat");
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static MediaListFragment page(FragmentActivity activity, int index) {
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MediaListFragment && ((MediaListFragment) f).pageIndex == index) {
                return (MediaListFragment) f;
            }
        }
        throw new AssertionError("no page " + index);
    }

    /** Ticks the check box of the row at this position. */
    private static void check(MediaListFragment page, int position) {
        View box = new View(page.getContext());
        box.setId(R.id.ccb_select);
        page.onItemChildClick(page.adapter, box, position);
    }

    /** Taps the delete button and confirms the dialog, then waits for the rows to go. */
    private static void deleteChecked(Activity activity, MediaListFragment page, int rows) throws Exception {
        TextView delete = activity.findViewById(R.id.btn_bottom_second);
        assertTrue(delete.isEnabled());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        for (int i = 0; i < 300 && page.adapter.getData().size() != rows; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, page.adapter.getData().size());
    }

    private static String name(MediaListFragment page, int position) {
        return ((FileItem) page.adapter.getData().get(position)).getData().name;
    }

    @Test
    public void imageCleanDeletesTheCheckedPictureAndWritesTheResultBack() throws Exception {
        long now = System.currentTimeMillis();
        CleanFileInfo thumb = file("t1.jpg", 100, now);
        CleanFileInfo keep = file("big1.jpg", 3000, now - 1000);
        CleanFileInfo gone = file("big2.jpg", 2000, now - 2000);
        group(145, thumb);
        group(131, keep);
        group(142, gone);
        ImageCleanActivity activity = open(ImageCleanActivity.class);

        // Thumbnail tab: its one picture; large-picture tab: both, newest first.
        assertEquals(2, page(activity, 0).adapter.getData().size());
        MediaListFragment pictures = page(activity, 1);
        assertEquals(3, pictures.adapter.getData().size());
        assertEquals("big1.jpg", name(pictures, 1));

        ((androidx.viewpager.widget.ViewPager) activity.findViewById(com.cleanapp.av.R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        check(pictures, 2);
        deleteChecked(activity, pictures, 2);

        assertFalse(new File(gone.path).exists());
        assertTrue(new File(keep.path).exists());
        assertTrue(new File(thumb.path).exists());
        activity.onBackPressed();
        CleanManager.CleanResult saved = CleanManager.getInstance().getResult();
        assertEquals(3100, saved.totalSize);
        assertTrue(saved.files.get(2).children.isEmpty());
        assertEquals(Arrays.asList(keep), saved.files.get(1).children);
    }

    @Test
    public void videoListDeletesTheCheckedChatVideoAndKeepsTheSavedTab() throws Exception {
        long now = System.currentTimeMillis();
        CleanFileInfo chat1 = file("c1.mp4", 5000, now);
        CleanFileInfo chat2 = file("c2.mp4", 7000, now - 1000);
        CleanFileInfo saved1 = file("s1.mp4", 4000, now);
        group(129, chat1);
        group(138, chat2);
        group(140, saved1);
        VideoListActivity activity = open(VideoListActivity.class);

        MediaListFragment chat = page(activity, 0);
        assertEquals(3, chat.adapter.getData().size());
        assertEquals(2, page(activity, 1).adapter.getData().size());

        check(chat, 1);
        deleteChecked(activity, chat, 2);

        assertFalse(new File(chat1.path).exists());
        assertTrue(new File(chat2.path).exists());
        assertTrue(new File(saved1.path).exists());
        activity.onBackPressed();
        CleanManager.CleanResult saved = CleanManager.getInstance().getResult();
        assertEquals(11000, saved.totalSize);
        assertTrue(saved.files.get(0).children.isEmpty());
        assertEquals(Arrays.asList(saved1), saved.files.get(2).children);
    }

    @Test
    public void aTappedChatVideoPlaysInTheViewerUnderItsController() throws Exception {
        CleanFileInfo clip = file("clip.mp4", 5000, System.currentTimeMillis());
        group(129, clip);
        VideoListActivity activity = open(VideoListActivity.class);
        MediaListFragment chat = page(activity, 0);
        chat.onItemClick(chat.adapter, null, 1);
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileViewerActivity.class.getName(), next.getComponent().getClassName());

        FileViewerActivity viewer = Robolectric.buildActivity(FileViewerActivity.class, next).setup().get();
        viewer.findViewById(com.cleanerapp.filesgo.R.id.center_start).performClick();
        VideoPlayerView player = (VideoPlayerView) ((android.view.ViewGroup) ((android.view.ViewGroup)
                viewer.findViewById(com.cleanerapp.filesgo.R.id.screens_list)).getChildAt(0)).getChildAt(0);
        assertEquals(clip.path, FileViewerActivity.files.get(0).path);
        assertTrue(player.isPlaying());
    }

    @Test
    public void voiceCleanDeletesTheWholeCheckedListOfVoiceFiles() throws Exception {
        long now = System.currentTimeMillis();
        CleanFileInfo v1 = file("v1.amr", 300, now);
        CleanFileInfo v2 = file("v2.amr", 500, now - 1000);
        CleanFileInfo other = file("other.jpg", 900, now);
        group(128, v1);
        group(134, v2);
        group(145, other);
        VoiceCleanActivity activity = open(VoiceCleanActivity.class);

        MediaListFragment voices = page(activity, 0);
        // Only the voice groups are listed: header and two files.
        assertEquals(3, voices.adapter.getData().size());

        activity.findViewById(R.id.btn_bottom_checkbox).performClick();
        assertEquals(800, voices.getCheckedSize());
        deleteChecked(activity, voices, 0);

        assertFalse(new File(v1.path).exists());
        assertFalse(new File(v2.path).exists());
        assertTrue(new File(other.path).exists());
        activity.onBackPressed();
        assertEquals(900, CleanManager.getInstance().getResult().totalSize);
    }

    @Test
    public void listStyleButtonSwitchesRowsAndGridCells() throws Exception {
        long now = System.currentTimeMillis();
        group(131, file("a.jpg", 10, now), file("b.jpg", 20, now - 1000));
        ImageCleanActivity activity = open(ImageCleanActivity.class);
        MediaListFragment pictures = page(activity, 1);
        assertEquals(2, pictures.adapter.getItemViewType(1));

        activity.findViewById(com.cleanapp.av.R.id.list_style).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, pictures.adapter.getItemViewType(1));
        assertEquals(3, pictures.adapter.getItemViewType(2));
        // Header still fills the row: it is not a grid cell.
        assertEquals(1, pictures.adapter.getItemViewType(0));
    }
}
