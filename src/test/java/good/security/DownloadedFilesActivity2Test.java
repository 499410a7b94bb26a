package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;
import org.robolectric.RuntimeEnvironment;

import clean.CheckableNode;
import clean.CleanListFragment.SortOrder;
import clean.CleanManager;
import clean.SizeFormatter;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadedFilesActivity2Test {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private File dir;
    private CleanManager.CleanResult result;

    @Before
    public void setUp() {
        dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Download");
        dir.mkdirs();
        result = new CleanManager.CleanResult();
        CleanManager.getInstance().setSelectedResult(result);
    }

    @After
    public void tearDown() {
        CleanManager.getInstance().setSelectedResult(null);
    }

    private CleanFileInfo add(String name, long size, long modified) throws IOException {
        File f = new File(dir, name);
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        raf.setLength(size);
        raf.close();
        f.setLastModified(modified);
        CleanFileInfo info = new CleanFileInfo(f);
        result.items.add(info);
        result.totalSize += size;
        return info;
    }

    private DownloadedFilesActivity2 open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadedFilesActivity2.class);
        intent.putExtra("fromSource", "wechat");
        DownloadedFilesActivity2 activity = Robolectric.buildActivity(DownloadedFilesActivity2.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static FileCleanFragment page(DownloadedFilesActivity2 activity) {
        return (FileCleanFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static List<String> names(List<FileItem> items) {
        List<String> names = new ArrayList<>();
        for (FileItem item : items) {
            names.add(item.getData().name);
        }
        return names;
    }

    private static HeaderItem header(FileCleanFragment page, String label) {
        for (CheckableNode node : page.adapter.getData()) {
            if (node instanceof HeaderItem && label.equals(((Pair) ((HeaderItem) node).getData()).first)) {
                return (HeaderItem) node;
            }
        }
        return null;
    }

    private static View checkBox(DownloadedFilesActivity2 activity) {
        View view = new View(activity);
        view.setId(R.id.ccb_select);
        return view;
    }

    private static void waitForDelete(FileCleanFragment page, int rows) throws InterruptedException {
        for (int i = 0; i < 200 && page.adapter.getData().size() != rows; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsTheFilesInAgeGroupsNewestFirst() throws IOException {
        long now = System.currentTimeMillis();
        add("a.pdf", 3000, now - DAY);
        add("b.apk", 1000, now - 2 * DAY);
        add("c.zip", 2000, now - 200 * DAY);

        FileCleanFragment page = page(open());

        HeaderItem recent = header(page, "三个月内");
        HeaderItem older = header(page, "三个月以前");
        assertEquals(java.util.Arrays.asList("a.pdf", "b.apk"), names(recent.getChildren()));
        assertEquals(java.util.Arrays.asList("c.zip"), names(older.getChildren()));
        assertEquals(4000, recent.getTotalSize());
        // Only the last group is shown open: both headers and the older file are rows.
        assertEquals(3, page.adapter.getData().size());
        assertTrue(older.isExpanded());
        assertFalse(recent.isExpanded());
    }

    @Test
    public void sortsByEachOrderOfThePopup() throws IOException {
        long now = System.currentTimeMillis();
        add("small-new.txt", 100, now - DAY);
        add("big-mid.txt", 900, now - 2 * DAY);
        add("mid-old.txt", 500, now - 3 * DAY);
        DownloadedFilesActivity2 activity = open();
        FileCleanFragment page = page(activity);

        activity.onSortChanged(SortOrder.SIZE_FORWARD);
        assertEquals(java.util.Arrays.asList("big-mid.txt", "mid-old.txt", "small-new.txt"),
                names(header(page, "三个月内").getChildren()));
        activity.onSortChanged(SortOrder.SIZE_REVERSE);
        assertEquals(java.util.Arrays.asList("small-new.txt", "mid-old.txt", "big-mid.txt"),
                names(header(page, "三个月内").getChildren()));
        activity.onSortChanged(SortOrder.TIME_REVERSE);
        assertEquals(java.util.Arrays.asList("mid-old.txt", "big-mid.txt", "small-new.txt"),
                names(header(page, "三个月内").getChildren()));
        activity.onSortChanged(SortOrder.TIME_FORWARD);
        assertEquals(java.util.Arrays.asList("small-new.txt", "big-mid.txt", "mid-old.txt"),
                names(header(page, "三个月内").getChildren()));
    }

    @Test
    public void deletesExactlyTheCheckedFilesAndUpdatesTheResult() throws Exception {
        long now = System.currentTimeMillis();
        CleanFileInfo keep = add("keep.doc", 1000, now - DAY);
        CleanFileInfo gone = add("gone.doc", 2000, now - 2 * DAY);
        DownloadedFilesActivity2 activity = open();
        FileCleanFragment page = page(activity);
        // The group is open: header, keep.doc, gone.doc.
        assertEquals(3, page.adapter.getData().size());

        page.onItemChildClick(page.adapter, checkBox(activity), 2);
        TextView deleteButton = activity.findViewById(R.id.btn_bottom_second);
        assertTrue(deleteButton.isEnabled());
        deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        waitForDelete(page, 2);

        assertFalse(new File(gone.path).exists());
        assertTrue(new File(keep.path).exists());
        assertEquals(2, page.adapter.getData().size());
        assertEquals(1000, header(page, "三个月内").getTotalSize());
        // The toast says the size of the deleted file, not of every row; then nothing is selected.
        String deleted = SizeFormatter.formatSize(2000);
        assertEquals(activity.getString(com.cleanapp.av.R.string.app_clean_h_c_d_d, deleted), ShadowToast.getTextOfLatestToast());
        assertFalse(deleteButton.getText().toString().endsWith(deleted));

        activity.onBackPressed();
        CleanManager.CleanResult saved = CleanManager.getInstance().getResult();
        assertEquals(1, saved.items.size());
        assertEquals(keep, saved.items.get(0));
        assertEquals(1000, saved.totalSize);
    }

    @Test
    public void showsTheEmptyStateWithoutFiles() {
        DownloadedFilesActivity2 activity = open();
        FileCleanFragment page = page(activity);

        assertTrue(page.adapter.getData().isEmpty());
        assertEquals(1, page.adapter.getItemCount());
        assertFalse(activity.findViewById(R.id.btn_bottom_second).isEnabled());
    }

    @Test
    public void groupCheckBoxFollowsItsFilesAndClearsWhenPartlyChecked() throws IOException {
        long now = System.currentTimeMillis();
        add("one.txt", 100, now - DAY);
        add("two.txt", 300, now - 2 * DAY);
        DownloadedFilesActivity2 activity = open();
        FileCleanFragment page = page(activity);
        HeaderItem group = header(page, "三个月内");

        page.onItemChildClick(page.adapter, checkBox(activity), 1);
        assertEquals(SelectCheckBox.CheckState.PARTLY_CHECK, group.getCheckState());
        assertEquals(100, page.getSelectedSize());
        assertFalse(page.isAllChecked());

        // A partly checked group clears on its box.
        page.onItemChildClick(page.adapter, checkBox(activity), 0);
        assertEquals(SelectCheckBox.CheckState.UN_CHECK, group.getCheckState());
        assertEquals(0, page.getSelectedSize());

        page.onItemChildClick(page.adapter, checkBox(activity), 0);
        assertEquals(SelectCheckBox.CheckState.CHECK, group.getCheckState());
        assertEquals(400, page.getSelectedSize());
        assertTrue(page.isAllChecked());
    }
}
