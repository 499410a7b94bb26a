package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.BaseListItem;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import good.security.ChatFileListActivity;
import good.security.SpinnerPopupWindow;

@RunWith(RobolectricTestRunner.class)
public class ChatFileListPageTest {

    private File dir;
    private CleanManager.CleanResult result;

    @Before
    public void setUp() throws IOException {
        dir = new File(Environment.getExternalStorageDirectory(), "WeChat");
        result = new CleanManager.CleanResult();
        result.type = 131;
        result.files.add(new CleanFileInfo(file("b_photo.jpg", 300, 2_000_000L)));
        result.files.add(new CleanFileInfo(file("a_clip.mp4", 500, 1_000_000L)));
        result.files.add(new CleanFileInfo(file("c_photo.png", 100, 3_000_000L)));
        result.totalSize = 900;
        CleanManager.getInstance().setSelectedResult(result);
    }

    @After
    public void tearDown() {
        CleanManager.getInstance().setSelectedResult(null);
    }

    private File file(String name, long size, long modified) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        raf.setLength(size);
        raf.close();
        f.setLastModified(modified);
        return f;
    }

    private static CleanPageFragment page(ChatFileListActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        CleanPageFragment shown = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CleanPageFragment && !f.isHidden()) {
                shown = (CleanPageFragment) f;
            }
        }
        return shown;
    }

    private static List<String> names(CleanPageFragment page) {
        List<String> names = new ArrayList<>();
        for (CleanFileInfo info : page.groupItem.items) {
            names.add(info.name);
        }
        return names;
    }

    @Test
    public void pageListsTheFilesOfTheScanResult() {
        ChatFileListActivity activity = Robolectric.buildActivity(ChatFileListActivity.class).setup().get();
        CleanPageFragment page = page(activity);
        assertEquals(List.of("a_clip.mp4", "b_photo.jpg", "c_photo.png"), names(page));
        assertSame(result.files, page.groupItem.items);
        assertEquals(900, page.groupItem.totalSize);
        assertEquals(activity.getString(R.string.junk2_chat_files),
                ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertFalse(activity.findViewById(R.id.clean_btn).isEnabled());
    }

    @Test
    public void deleteRemovesExactlyTheSelectionAndWritesBackTheResult() throws Exception {
        ChatFileListActivity activity = Robolectric.buildActivity(ChatFileListActivity.class).setup().get();
        CleanPageFragment page = page(activity);
        CleanFileInfo clip = page.groupItem.items.get(0);
        clip.selectState = BaseListItem.STATE_CHECKED;
        page.reloadData();
        assertTrue(activity.findViewById(R.id.clean_btn).isEnabled());

        activity.deleteSelected();
        for (int i = 0; i < 500 && page.groupItem.items.contains(clip); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(dir, "a_clip.mp4").exists());
        assertTrue(new File(dir, "b_photo.jpg").exists());
        assertTrue(new File(dir, "c_photo.png").exists());
        assertEquals(List.of("b_photo.jpg", "c_photo.png"), names(page));
        assertFalse(activity.findViewById(R.id.clean_btn).isEnabled());

        activity.onBackPressed();
        CleanManager.CleanResult saved = CleanManager.getInstance().getResult();
        assertEquals(2, saved.files.size());
        assertEquals(400, saved.totalSize);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sortOrdersThePageFiles() {
        ChatFileListActivity activity = Robolectric.buildActivity(ChatFileListActivity.class).setup().get();
        CleanPageFragment page = page(activity);
        SortEvent event = new SortEvent();
        event.page = 0;
        event.sortType = CleanPageFragment.SORT_NAME;
        EventBus.getDefault().post(event);
        assertEquals(List.of("a_clip.mp4", "b_photo.jpg", "c_photo.png"), names(page));
        event.sortType = CleanPageFragment.SORT_DATE;
        EventBus.getDefault().post(event);
        assertEquals(List.of("c_photo.png", "b_photo.jpg", "a_clip.mp4"), names(page));
        event.sortType = CleanPageFragment.SORT_DATE_REVERSE;
        EventBus.getDefault().post(event);
        assertEquals(List.of("a_clip.mp4", "b_photo.jpg", "c_photo.png"), names(page));
        event.sortType = CleanPageFragment.SORT_SIZE;
        EventBus.getDefault().post(event);
        assertEquals(List.of("a_clip.mp4", "b_photo.jpg", "c_photo.png"), names(page));
        assertEquals(CleanPageFragment.SORT_SIZE, page.getSortType());
    }

    @Test
    public void filterPopupShowsOnePageOfAKindOfFile() throws Exception {
        ChatFileListActivity activity = Robolectric.buildActivity(ChatFileListActivity.class).setup().get();
        SpinnerPopupWindow spinner = activity.getSelectionManager();
        Field field = SpinnerPopupWindow.class.getDeclaredField("adapter");
        field.setAccessible(true);
        SpinnerPopupWindow.SpinnerAdapter adapter = (SpinnerPopupWindow.SpinnerAdapter) field.get(spinner);
        List<String> titles = new ArrayList<>();
        for (ListGroupItemForRubbish group : adapter.getData()) {
            titles.add(group.title);
        }
        assertEquals(List.of(activity.getString(R.string.junk2_all_files), activity.getString(R.string.junk2_images),
                activity.getString(R.string.junk2_videos)), titles);

        spinner.onItemClick(adapter, null, 1);
        CleanPageFragment page = page(activity);
        assertEquals(List.of("b_photo.jpg", "c_photo.png"), names(page));
        assertEquals(ScanPresenter.KIND_IMAGE, page.getFileType());
    }

    @Test
    public void typeOneFiftyHasKindPagesJoinedOnClose() throws Exception {
        result.type = 150;
        ChatFileListActivity activity = Robolectric.buildActivity(ChatFileListActivity.class).setup().get();
        CleanPageFragment page = page(activity);
        assertEquals(List.of("b_photo.jpg", "c_photo.png"), names(page));
        CleanFileInfo photo = page.groupItem.items.get(1);
        photo.selectState = BaseListItem.STATE_CHECKED;
        page.reloadData();
        activity.deleteSelected();
        for (int i = 0; i < 100 && page.groupItem.items.contains(photo); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(new File(dir, "c_photo.png").exists());

        activity.onBackPressed();
        CleanManager.CleanResult saved = CleanManager.getInstance().getResult();
        List<String> left = new ArrayList<>();
        for (CleanFileInfo info : saved.files) {
            left.add(info.name);
        }
        assertEquals(List.of("b_photo.jpg", "a_clip.mp4"), left);
        assertEquals(800, saved.totalSize);
    }
}
