package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import clean.CleanManager;
import clean.JunkListAdapter;
import clean.ListItem;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/** The rows of a chat-app page open the voice and video pages over the row's files. */
@RunWith(RobolectricTestRunner.class)
public class ChatRowPagesTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private CleanManager.CleanResult result;
    private File chatVideo;
    private File savedVideo;

    @Before
    public void setUp() throws IOException {
        result = new CleanManager.CleanResult();
        result.type = 1016;
        result.files.add(entry(128, file("voice2/a1.amr", 300), file("voice2/a2.amr", 500)));
        chatVideo = file("video/v1.mp4", 7000);
        savedVideo = file("WeiXin/s1.mp4", 4000);
        result.files.add(entry(138, chatVideo));
        result.files.add(entry(139, savedVideo));
        for (CleanFileInfo row : result.files) {
            result.totalSize += row.size;
        }
        CleanManager.getInstance().setSelectedResult(result);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        CleanManager.getInstance().setSelectedResult(null);
    }

    private static File file(String path, long size) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/" + path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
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

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Taps the row of this type on the chat-app page; returns the page it started. */
    private static Intent tapRow(CleanResultActivity activity, int type) {
        RecyclerView rv = activity.findViewById(R.id.rv_clean_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<ListItem> rows = ((JunkListAdapter) rv.getAdapter()).getItems();
        for (int i = 0; i < rows.size(); i++) {
            if (((CleanFileInfo) rows.get(i)).type == type) {
                rv.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    private static MediaListFragment page(FragmentActivity activity, int index) {
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MediaListFragment && ((MediaListFragment) f).pageIndex == index) {
                return (MediaListFragment) f;
            }
        }
        throw new AssertionError("no page " + index);
    }

    @Test
    public void voiceRowOpensTheVoicePageWithItsFiles() {
        CleanResultActivity chatPage = open(CleanResultActivity.class, new Intent());

        Intent intent = tapRow(chatPage, 128);

        assertEquals(PhotoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("wechat", intent.getStringExtra("fromSource"));
        PhotoListActivity voices = open(PhotoListActivity.class, intent);
        // Header and the row's two voice files.
        assertEquals(3, page(voices, 0).adapter.getData().size());
    }

    @Test
    public void videoRowOpensTheVideoPageAndItsDeletionReachesTheRow() throws Exception {
        CleanResultActivity chatPage = open(CleanResultActivity.class, new Intent());

        Intent intent = tapRow(chatPage, 151);

        assertEquals(MediaDetailActivity.class.getName(), intent.getComponent().getClassName());
        MediaDetailActivity videos = open(MediaDetailActivity.class, intent);
        MediaListFragment chat = page(videos, 0);
        // Chat tab: header and the chat video; saved tab: header and the saved video.
        assertEquals(2, chat.adapter.getData().size());
        assertEquals(2, page(videos, 1).adapter.getData().size());

        View box = new View(chat.getContext());
        box.setId(R.id.ccb_select);
        chat.onItemChildClick(chat.adapter, box, 1);
        videos.findViewById(R.id.btn_bottom_second).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        for (int i = 0; i < 300 && chat.adapter.getData().size() != 0; i++) {
            Thread.sleep(10);
            idle();
        }
        videos.onBackPressed();
        shadowOf(chatPage).receiveResult(intent, Activity.RESULT_OK, null);
        idle();

        assertFalse(chatVideo.exists());
        assertTrue(savedVideo.exists());
        // The video group keeps the saved video only; the page total drops by the chat video.
        assertEquals(clean.SizeFormatter.formatSize(4800),
                ((TextView) chatPage.findViewById(R.id.item_main_size)).getText().toString());
        chatPage.finish();
        assertEquals(4800, result.totalSize);
    }
}
