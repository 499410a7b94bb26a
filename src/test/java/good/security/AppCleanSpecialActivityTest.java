package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import clean.CleanManager;
import clean.HomeFragment;
import clean.SizeFormatter;

import com.cleanerapp.filesgo.R;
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

/** The special clean page over a scanned WeChat result. */
@RunWith(RobolectricTestRunner.class)
public class AppCleanSpecialActivityTest {

    private ActivityController<AppCleanSpecialActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        CleanManager.getInstance().setSelectedResult(null);
        HomeFragment.memeResult = null;
    }

    private static File file(String path, long size) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/" + path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        return f;
    }

    @Test
    public void listsTheCategoriesCleansTheCacheAndWritesBack() throws Exception {
        File cache = file("abc/cache/c1", 700);
        File photo = file("abc/image2/p1.jpg", 2000);
        File video = file("abc/video/v1.mp4", 5000);
        File doc = file("Download/report.pdf", 800);
        CleanManager.CleanResult wechat = null;
        for (CleanManager.CleanResult r : CleanManager.getInstance().scan(Environment.getExternalStorageDirectory())) {
            if (r.type == 1016) {
                wechat = r;
            }
        }
        CleanManager.getInstance().setSelectedResult(wechat);
        controller = Robolectric.buildActivity(AppCleanSpecialActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AppCleanSpecialActivity page = controller.get();

        // Cache header, images, videos, then the received files.
        List<Integer> viewTypes = new ArrayList<>();
        for (CleanFileInfo info : page.adapter.getData()) {
            viewTypes.add(info.viewType);
        }
        assertEquals(List.of(0, 1, 3, 130), viewTypes);
        assertEquals(SizeFormatter.formatSize(8500),
                ((TextView) page.topView.findViewById(R.id.tv_clean_size)).getText().toString()
                        + ((TextView) page.topView.findViewById(R.id.tv_clean_size_unit)).getText());

        // The header's clean button deletes the checked cache only.
        RecyclerView rv = page.findViewById(R.id.rv_app_clean);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(page.adapter.getHeaderCount()).itemView
                .findViewById(R.id.tv_clean).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cache.exists());
        assertTrue(photo.exists() && video.exists() && doc.exists());

        // The images open the image page over the image kinds.
        rv.findViewHolderForAdapterPosition(page.adapter.getHeaderCount() + 1).itemView.performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ImageCleanActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("wechat", started.getStringExtra("fromSource"));
        assertEquals(131, CleanManager.getInstance().getResult().files.get(0).type);

        page.finish();
        assertSame(wechat, CleanManager.getInstance().getResult());
        assertSame(wechat, HomeFragment.memeResult);
        assertEquals(7800, wechat.totalSize);
    }
}
