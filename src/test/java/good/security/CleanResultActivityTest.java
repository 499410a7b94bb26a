package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import clean.CleanManager;
import clean.JunkListAdapter;
import clean.ListItem;
import clean.SizeFormatter;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanResultActivityTest {

    private File root;
    private File junk1;
    private File junk2;
    private File chatPhoto;
    private File savedPhoto;
    private File chatVideo;
    private File apk;
    private CleanManager.CleanResult result;
    private CleanFileInfo junkEntry;
    private CleanFileInfo photoEntry;
    private CleanFileInfo savedEntry;
    private CleanFileInfo apkEntry;

    @Before
    public void setUp() throws IOException {
        root = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg");
        junk1 = file("cache/a.tmp", 1000);
        junk2 = file("cache/b.tmp", 3000);
        chatPhoto = file("image2/p1.jpg", 2000);
        savedPhoto = file("WeiXin/s1.jpg", 5000);
        chatVideo = file("video/v1.mp4", 7000);
        apk = file("Download/game.apk", 4000);
        // A WeChat scan result as the scan engine hands it: one entry per kind, its files below.
        result = new CleanManager.CleanResult();
        result.type = 1016;
        junkEntry = entry(1, junk1, junk2);
        photoEntry = entry(131, chatPhoto);
        savedEntry = entry(141, savedPhoto);
        apkEntry = entry(130, apk);
        result.files.add(junkEntry);
        result.files.add(photoEntry);
        result.files.add(savedEntry);
        result.files.add(entry(138, chatVideo));
        result.files.add(apkEntry);
        for (CleanFileInfo info : result.files) {
            result.totalSize += info.size;
        }
        CleanManager.getInstance().setSelectedResult(result);
    }

    private final List<ActivityController<CleanResultActivity>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        // Unregisters the pages from the EventBus the rows post to.
        for (ActivityController<CleanResultActivity> controller : controllers) {
            controller.pause().stop().destroy();
        }
        CleanManager.getInstance().setSelectedResult(null);
    }

    private CleanResultActivity open() {
        ActivityController<CleanResultActivity> controller =
                Robolectric.buildActivity(CleanResultActivity.class).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    private File file(String path, long size) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        raf.setLength(size);
        raf.close();
        return f;
    }

    private static CleanFileInfo entry(int type, File... files) {
        CleanFileInfo entry = new CleanFileInfo();
        entry.type = type;
        entry.children = new ArrayList<>();
        for (File f : files) {
            CleanFileInfo child = new CleanFileInfo(f);
            entry.children.add(child);
            entry.size += child.size;
        }
        return entry;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<ListItem> rows(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_clean_list);
        return ((JunkListAdapter) rv.getAdapter()).getItems();
    }

    /** The row view of the entry of this scan type. */
    private static View row(Activity activity, int type) {
        RecyclerView rv = activity.findViewById(R.id.rv_clean_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<ListItem> rows = rows(activity);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof CleanFileInfo && ((CleanFileInfo) rows.get(i)).type == type) {
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    private static List<Integer> types(Activity activity) {
        List<Integer> types = new ArrayList<>();
        for (ListItem item : rows(activity)) {
            types.add(((CleanFileInfo) item).type);
        }
        return types;
    }

    @Test
    public void wechatPageListsTheScanByKindWithSizes() {
        CleanResultActivity activity = open();

        // Junk first, then the merged video group (151), the merged photo group (150), the other
        // kinds, and the documents row last.
        assertEquals(List.of(1, 151, 150, 130, 152), types(activity));
        CleanFileInfo photos = (CleanFileInfo) rows(activity).get(2);
        assertEquals(7000, photos.size);
        assertEquals(2, photos.children.size());
        assertEquals(SizeFormatter.formatSize(22000),
                ((TextView) activity.findViewById(R.id.item_main_size)).getText().toString());
        View junkRow = row(activity, 1);
        assertEquals(SizeFormatter.formatSize(4000),
                ((TextView) junkRow.findViewById(R.id.tv_entry_size)).getText().toString());
        assertEquals(activity.getString(R.string.string_we_chat_files),
                ((TextView) activity.findViewById(R.id.tv_clean_title)).getText().toString());
    }

    @Test
    public void cleaningAnEntryDeletesExactlyItsFilesAndWritesBack() throws Exception {
        CleanResultActivity activity = open();

        row(activity, 1).findViewById(R.id.tv_entry_action).performClick();
        idle();

        assertFalse(junk1.exists());
        assertFalse(junk2.exists());
        assertTrue(chatPhoto.exists() && savedPhoto.exists() && chatVideo.exists() && apk.exists());
        assertEquals(SizeFormatter.formatSize(18000),
                ((TextView) activity.findViewById(R.id.item_main_size)).getText().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JunkCleanActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(4000, next.getLongExtra("junk_size", 0));
        // The clean page ends a chat-app clean on the scan animation.
        Robolectric.buildActivity(JunkCleanActivity2.class, next).setup();
        Intent anim = null;
        for (int i = 0; i < 100 && anim == null; i++) {
            Thread.sleep(20);
            idle();
            anim = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ScanAnimActivity.class.getName(), anim.getComponent().getClassName());
        assertEquals("from_wechat_clean", anim.getStringExtra("from_appclean_source"));

        activity.finish();
        CleanManager.CleanResult saved = CleanManager.getInstance().getResult();
        assertSame(result, saved);
        assertEquals(18000, saved.totalSize);
    }

    @Test
    public void eachEntryOpensItsPageWithItsFiles() {
        CleanResultActivity activity = open();

        row(activity, 130).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstallationFilesActivity.class.getName(), intent.getComponent().getClassName());
        CleanManager.CleanResult opened = CleanManager.getInstance().getResult();
        assertEquals(130, opened.type);
        assertSame(apkEntry.children, opened.files);

        row(activity, 150).performClick();
        idle();
        assertEquals("good.security.ChatFileListActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row(activity, 151).performClick();
        idle();
        assertEquals("good.security.MediaDetailActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filesDeletedOnThePhotoPageLeaveTheScanResultOnFinish() {
        CleanResultActivity activity = open();
        row(activity, 150).performClick();
        idle();
        // The photo page deletes the saved photo and hands its result back.
        CleanManager.CleanResult photos = CleanManager.getInstance().getResult();
        CleanFileInfo saved = null;
        for (CleanFileInfo f : photos.files) {
            if (savedPhoto.getAbsolutePath().equals(f.path)) {
                saved = f;
            }
        }
        assertNotNull(saved);
        photos.files.remove(saved);
        photos.totalSize -= saved.size;
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        idle();

        assertEquals(SizeFormatter.formatSize(17000),
                ((TextView) activity.findViewById(R.id.item_main_size)).getText().toString());
        activity.finish();
        // The source entry of the saved photo is gone, the chat photo's entry stays.
        assertFalse(result.files.contains(savedEntry));
        assertTrue(result.files.contains(photoEntry));
        assertEquals(17000, result.totalSize);
        assertSame(result, CleanManager.getInstance().getResult());
    }

    @Test
    public void aRowEmptiedOnItsPageGoesWithoutOpeningTheCleanedPage() {
        CleanResultActivity activity = open();
        row(activity, 150).performClick();
        idle();
        Intent photoPage = shadowOf(activity).getNextStartedActivity();
        CleanManager.CleanResult photos = CleanManager.getInstance().getResult();
        photos.files.clear();
        photos.totalSize = 0;
        shadowOf(activity).receiveResult(photoPage, Activity.RESULT_OK, null);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyResultClosesThePage() {
        CleanManager.getInstance().setSelectedResult(null);
        CleanResultActivity activity = open();
        assertTrue(activity.isFinishing());
    }
}
