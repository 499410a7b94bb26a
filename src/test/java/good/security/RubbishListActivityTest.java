package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import clean.SizeFormatter;

import com.cleanerapp.filesgo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RubbishListActivityTest {

    private Application app;
    private File cache;
    private File apk;
    private File tmp;
    private File log;
    private File thumb;
    private File keep;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The shared storage the scan walks (on a phone it holds the app's external folders).
        File files = Environment.getExternalStorageDirectory();
        // The app's own cache folder there, Android/data/<package>/cache.
        cache = make(files, "Android/data/" + app.getPackageName() + "/cache/img/a.bin", 2000);
        apk = make(files, "Download/game.apk", 3000);
        tmp = make(files, "work/upload.tmp", 400);
        log = make(files, "logs/run.log", 200);
        thumb = make(files, "DCIM/.thumbnails/t1.jpg", 100);
        keep = make(files, "Documents/notes.txt", 700);
    }

    private static File make(File root, String path, int size) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Opens the junk list and waits until the scan has finished and the list is shown. */
    private RubbishListActivity scanned() throws InterruptedException {
        ActivityController<RubbishListActivity> controller = Robolectric.buildActivity(RubbishListActivity.class).setup();
        RubbishListActivity activity = controller.get();
        TextView button = activity.findViewById(com.cleanapp.av.R.id.clean_btn);
        for (int i = 0; i < 100 && !button.isEnabled(); i++) {
            idle(1);
        }
        idle(20);
        return activity;
    }

    private static RecyclerView list(RubbishListActivity activity) {
        RecyclerView rv = ((RubbishRecyclerView) activity.findViewById(R.id.rubbish_list_rlv)).getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    private static View groupRow(RecyclerView rv, String title) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.rubbish_group_title);
            if (t != null && title.contentEquals(t.getText())) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    private static String buttonSize(long bytes) {
        String[] s = SizeFormatter.splitSizeShort(bytes);
        return s[0] + s[1];
    }

    @Test
    public void scanListsEachCategoryWithItsSize() throws Exception {
        RubbishListActivity activity = scanned();
        RecyclerView rv = list(activity);

        Object[][] expected = {
                {R.string.rubbish_group_app_cache, 2000L},
                {R.string.rubbish_group_apk, 3000L},
                {R.string.rubbish_group_temp, 400L},
                {R.string.rubbish_group_log, 200L},
                {R.string.rubbish_group_thumbnail, 100L}};
        for (Object[] e : expected) {
            View row = groupRow(rv, app.getString((Integer) e[0]));
            assertNotNull(app.getString((Integer) e[0]), row);
            assertEquals(SizeFormatter.formatSize((Long) e[1]),
                    ((TextView) row.findViewById(R.id.rubbish_group_size)).getText().toString());
        }
        TextView button = activity.findViewById(com.cleanapp.av.R.id.clean_btn);
        assertTrue(button.isEnabled());
        assertTrue(button.getText().toString().contains(buttonSize(5700)));
    }

    @Test
    public void groupAndFileChecksMoveTheTotal() throws Exception {
        RubbishListActivity activity = scanned();
        RecyclerView rv = list(activity);
        TextView button = activity.findViewById(com.cleanapp.av.R.id.clean_btn);

        groupRow(rv, app.getString(R.string.rubbish_group_apk)).findViewById(R.id.rubbish_group_check).performClick();
        idle(2);
        assertTrue(button.getText().toString(), button.getText().toString().contains(buttonSize(2700)));

        // Opens the app cache group and unchecks its one file: the group turns unchecked too.
        View cacheRow = groupRow(rv, app.getString(R.string.rubbish_group_app_cache));
        cacheRow.performClick();
        rv = list(activity);
        View fileRow = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.rubbish_file_name);
            if (name != null && app.getPackageName().contentEquals(name.getText())) {
                fileRow = rv.getChildAt(i);
            }
        }
        assertNotNull(fileRow);
        fileRow.findViewById(R.id.rubbish_file_check).performClick();
        idle(2);
        assertTrue(button.getText().toString(), button.getText().toString().contains(buttonSize(700)));

        // Unchecking the last groups leaves nothing to clean.
        rv = list(activity);
        for (int name : new int[]{R.string.rubbish_group_temp, R.string.rubbish_group_log, R.string.rubbish_group_thumbnail}) {
            groupRow(rv, app.getString(name)).findViewById(R.id.rubbish_group_check).performClick();
        }
        idle(2);
        assertFalse(button.isEnabled());
    }

    @Test
    public void cleanDeletesOnlyCheckedFilesAndShowsFreedSize() throws Exception {
        RubbishListActivity activity = scanned();
        RecyclerView rv = list(activity);
        groupRow(rv, app.getString(R.string.rubbish_group_apk)).findViewById(R.id.rubbish_group_check).performClick();
        idle(2);

        activity.findViewById(com.cleanapp.av.R.id.clean_btn).performClick();
        Intent cleanPage = null;
        for (int i = 0; i < 50 && cleanPage == null; i++) {
            list(activity);
            idle(2);
            cleanPage = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(cleanPage);
        assertEquals(JunkCleanActivity2.class.getName(), cleanPage.getComponent().getClassName());
        assertEquals(2700L, cleanPage.getLongExtra("junk_size", -1));

        Robolectric.buildActivity(JunkCleanActivity2.class, cleanPage).setup();
        Intent result = null;
        for (int i = 0; i < 100 && result == null; i++) {
            idle(1);
            result = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(result);
        assertEquals(CommonTransitionActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2700L, result.getLongExtra("junk_size", -1));
        assertFalse(cache.exists());
        assertFalse(tmp.exists());
        assertFalse(log.exists());
        assertFalse(thumb.exists());
        assertTrue(apk.exists());
        assertTrue(keep.exists());
    }
}
