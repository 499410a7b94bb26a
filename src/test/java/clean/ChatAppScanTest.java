package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import org.junit.After;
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

import good.security.CleanResultActivity;

@RunWith(RobolectricTestRunner.class)
public class ChatAppScanTest {

    private ActivityController<CleanResultActivity> page;

    @After
    public void tearDown() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        CleanManager.getInstance().setSelectedResult(null);
    }

    private static void file(String path, long size) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
    }

    private static CleanManager.CleanResult ofType(List<CleanManager.CleanResult> results, int type) {
        for (CleanManager.CleanResult r : results) {
            if (r.type == type) {
                return r;
            }
        }
        throw new AssertionError("no result of type " + type);
    }

    /** Type and size of each row, as "type:size". */
    private static List<String> rows(CleanManager.CleanResult result) {
        List<String> rows = new ArrayList<>();
        for (CleanFileInfo row : result.files) {
            rows.add(row.type + ":" + row.size);
        }
        return rows;
    }

    @Test
    public void scanGroupsEachChatAppsFilesByKind() throws Exception {
        file("tencent/MicroMsg/abc/image2/p1.jpg", 1000);
        file("tencent/MicroMsg/abc/image2/p2.jpg", 2000);
        file("tencent/MicroMsg/abc/image2/th_p1", 100);
        file("tencent/MicroMsg/WeiXin/saved.jpg", 3000);
        file("tencent/MicroMsg/WeiXin/wx_camera_1.mp4", 4000);
        file("tencent/MicroMsg/abc/video/v1.mp4", 5000);
        file("tencent/MicroMsg/abc/voice2/a1.amr", 600);
        file("tencent/MicroMsg/abc/cache/c1", 700);
        file("tencent/MicroMsg/Download/report.pdf", 800);
        file("tencent/MicroMsg/abc/config.db", 900);
        file("tencent/QQfile_recv/game.apk", 1100);
        file("tencent/MobileQQ/chatpic/q1.jpg", 1200);
        file("tencent/MobileQQ/shortvideo/q1.mp4", 1300);
        file("WhatsApp/Media/WhatsApp Images/IMG-1.jpg", 1400);
        file("WhatsApp/Media/WhatsApp Voice Notes/PTT-1.opus", 1500);

        List<CleanManager.CleanResult> results = CleanManager.getInstance().scan(Environment.getExternalStorageDirectory());

        // WeChat: cache, thumbnails, chat and saved photos, camera and chat videos, voice and the
        // received document; the database is no kind and stays out.
        CleanManager.CleanResult wechat = ofType(results, 1016);
        assertEquals(List.of("1:700", "128:600", "131:3000", "133:800", "138:5000", "140:4000",
                "141:3000", "145:100"), rows(wechat));
        assertEquals(17200, wechat.totalSize);
        assertSame(wechat.items, wechat.files);
        assertEquals(List.of("129:1300", "130:1100", "131:1200"), rows(ofType(results, 1017)));
        assertEquals(List.of("128:1500", "131:1400"), rows(ofType(results, 1012)));
        assertEquals(2900, ofType(results, 1012).totalSize);
    }

    @Test
    public void whatsAppCardOpensItsPageListingTheRows() throws Exception {
        file("WhatsApp/Media/WhatsApp Images/IMG-1.jpg", 1400);
        file("WhatsApp/Media/WhatsApp Video/VID-1.mp4", 2500);
        List<CleanManager.CleanResult> results = CleanManager.getInstance().scan(Environment.getExternalStorageDirectory());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WhatsAppCleaner card = new WhatsAppCleaner();
        card.result = ofType(results, 1012);

        ActionChain chain = new ActionChain().add(new WeChatCardAction()).add(new WhatsAppCardAction());
        chain.reset();
        chain.handle(home, card, card.getType(), chain);

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), started.getComponent().getClassName());
        page = Robolectric.buildActivity(CleanResultActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.get().findViewById(com.cleanerapp.filesgo.R.id.rv_clean_list);
        List<Integer> types = new ArrayList<>();
        for (ListItem item : ((JunkListAdapter) list.getAdapter()).getItems()) {
            types.add(((CleanFileInfo) item).type);
        }
        assertEquals(List.of(129, 131), types);
    }
}
