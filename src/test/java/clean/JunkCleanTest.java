package clean;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.scanengine.clean.files.ui.listitem.BaseListItem;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    private Context context;
    private File root;
    private File cacheA;
    private File cacheB;
    private File apk;
    private File tmp;
    private File log;
    private File thumb;
    private File keep;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        root = new File(context.getExternalFilesDir(null), "junk-tree");
        cacheA = make("Android/data/com.example.one/cache/a.bin", 100);
        cacheB = make("Android/data/com.example.one/cache/img/b.bin", 50);
        apk = make("Download/game.apk", 300);
        tmp = make("work/upload.tmp", 40);
        log = make("logs/run.log", 20);
        thumb = make("DCIM/.thumbnails/t1.jpg", 10);
        keep = make("Documents/notes.txt", 70);
    }

    private File make(String path, int size) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    private static CleanManager.CleanResult byType(List<CleanManager.CleanResult> results, int type) {
        for (CleanManager.CleanResult r : results) {
            if (r.type == type) {
                return r;
            }
        }
        return null;
    }

    /** Groups filled from the scan results the way the junk list fills them. */
    private List<ListGroupItemForRubbish> groups(List<CleanManager.CleanResult> results) {
        List<ListGroupItemForRubbish> groups = ListGroupItemForRubbish.createList(context);
        for (ListGroupItemForRubbish g : groups) {
            CleanManager.CleanResult r = byType(results, g.category);
            g.items = r.items;
            g.totalSize = r.totalSize;
            g.selectedSize = r.selectedSize;
            for (CleanFileInfo info : g.items) {
                info.group = g;
            }
            g.refreshState();
        }
        return groups;
    }

    @Test
    public void scanFindsEachCategory() {
        List<CleanManager.CleanResult> results = CleanManager.getInstance().scan(root);

        CleanManager.CleanResult cache = byType(results, ListGroupItemForRubbish.CATEGORY_APP_CACHE);
        assertEquals(1, cache.items.size());
        assertEquals("com.example.one", cache.items.get(0).name);
        assertEquals(2, cache.items.get(0).children.size());
        assertEquals(150, cache.totalSize);
        assertEquals(apk.getPath(), byType(results, ListGroupItemForRubbish.CATEGORY_APK).items.get(0).path);
        assertEquals(40, byType(results, ListGroupItemForRubbish.CATEGORY_TEMP).totalSize);
        assertEquals(20, byType(results, ListGroupItemForRubbish.CATEGORY_LOG).totalSize);
        assertEquals(10, byType(results, ListGroupItemForRubbish.CATEGORY_THUMBNAIL).totalSize);
        long all = 0;
        for (CleanManager.CleanResult r : results) {
            // the file kinds the home cards show (documents, images...) are no junk
            boolean junk = false;
            for (int category : ListGroupItemForRubbish.JUNK_CATEGORIES) {
                junk |= category == r.type;
            }
            if (!junk) {
                continue;
            }
            all += r.totalSize;
            for (CleanFileInfo info : r.items) {
                assertFalse(keep.getPath().equals(info.path));
            }
        }
        assertEquals(520, all);
    }

    @Test
    public void checkBoxesFollowGroupAndChild() {
        List<ListGroupItemForRubbish> groups = groups(CleanManager.getInstance().scan(root));
        ListGroupItemForRubbish apkGroup = groups.get(1);
        ListGroupItemForRubbish cacheGroup = groups.get(0);
        assertEquals(BaseListItem.STATE_CHECKED, apkGroup.getSelectState());

        assertEquals(-300, apkGroup.toggleAllChecked(-1));
        assertEquals(BaseListItem.STATE_UNCHECKED, apkGroup.getSelectState());
        assertEquals(300, apkGroup.toggleAllChecked(-1));

        CleanFileInfo appCache = cacheGroup.items.get(0);
        CleanFileInfo child = appCache.children.get(0);
        assertEquals(-child.size, child.toggleChecked(-1));
        BaseListItem parent = child.getParent();
        while (parent != null) {
            parent.refreshState();
            parent = parent.getParent();
        }
        assertEquals(BaseListItem.STATE_PARTLY, appCache.getSelectState());
        assertEquals(BaseListItem.STATE_PARTLY, cacheGroup.getSelectState());
        assertEquals(150 - child.size, appCache.getCheckedSize());
    }

    @Test
    public void cleanRemovesOnlyCheckedFiles() {
        List<ListGroupItemForRubbish> groups = groups(CleanManager.getInstance().scan(root));
        groups.get(1).toggleAllChecked(-1);
        CleanFileInfo bInfo = null;
        for (CleanFileInfo c : groups.get(0).items.get(0).children) {
            if (c.path.equals(cacheB.getPath())) {
                bInfo = c;
            }
        }
        bInfo.toggleChecked(-1);
        groups.get(0).items.get(0).refreshState();

        long freed = CleanManager.getInstance().cleanCheckedItems(context, groups);

        assertEquals(100 + 40 + 20 + 10, freed);
        assertFalse(cacheA.exists());
        assertTrue(cacheB.exists());
        assertTrue(apk.exists());
        assertFalse(tmp.exists());
        assertFalse(log.exists());
        assertFalse(thumb.exists());
        assertTrue(keep.exists());
        assertTrue(SystemStateChecker.getLastCleanTime(context, -1) > 0);
        // The stored scan result keeps only what is left.
        assertEquals(50, CleanManager.getInstance().getScanResult(ListGroupItemForRubbish.CATEGORY_APP_CACHE).totalSize);
        assertEquals(0, CleanManager.getInstance().getScanResult(ListGroupItemForRubbish.CATEGORY_LOG).totalSize);
    }

    @Test
    public void deletingFromAPageWritesBackIntoTheScanResult() {
        CleanManager manager = CleanManager.getInstance();
        CleanManager.CleanResult page = new CleanManager.CleanResult();
        page.files.addAll(Arrays.asList(new CleanFileInfo(apk), new CleanFileInfo(keep)));
        page.totalSize = 370;
        manager.setSelectedResult(page);
        CleanManager.ScanResult shared = new CleanManager.ScanResult();
        shared.items.add(new CleanFileInfo(apk));
        shared.size = 300;
        manager.setCurrentResult(shared);

        List<CleanFileInfo> selection = new ArrayList<>();
        selection.add(page.files.get(0));
        assertEquals(300, manager.deleteFiles(selection));

        assertFalse(apk.exists());
        assertTrue(keep.exists());
        assertEquals(1, manager.getResult().files.size());
        assertEquals(70, manager.getResult().totalSize);
        assertEquals(0, manager.getCurrentResult().items.size());
        assertEquals(0, manager.getCurrentResult().size);
    }

    @Test
    public void lastCleanTimeIsUnsetBeforeAnyClean() {
        assertEquals(-1, SystemStateChecker.getLastCleanTime(context, -1));
        CleanManager.cleanOptimized(context, false);
        assertTrue(SystemStateChecker.getLastCleanTime(context, -1) > 0);
    }
}
