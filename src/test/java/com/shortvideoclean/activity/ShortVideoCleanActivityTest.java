package com.shortvideoclean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import clean.FileListItem;
import clean.SizeFormatter;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.BaseListItem;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import good.security.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoCleanActivityTest {

    private File data;
    private final List<ShortVideoSizeEvent> events = new ArrayList<>();

    @Subscribe
    public void onSize(ShortVideoSizeEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static File file(File dir, String name, long size) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        raf.setLength(size);
        raf.close();
        return f;
    }

    private static ShortVideoCleanActivity open() throws InterruptedException {
        ShortVideoCleanActivity activity = Robolectric.buildActivity(ShortVideoCleanActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.getRows().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static List<String> rowTexts(ShortVideoCleanActivity activity) {
        List<String> texts = new ArrayList<>();
        for (Object row : activity.getRows()) {
            texts.add(row instanceof FileListItem ? ((FileListItem) row).group.title : ((CleanFileInfo) row).name);
        }
        return texts;
    }

    /** A view of the tree showing exactly text, or null. */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void toolsEntryOpensThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.cl_tools_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View entry = findText(home.getWindow().getDecorView(), "Short Videos");
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ShortVideoCleanActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void listsTheShortVideoAppsFilesGroupedByAppLargestFirst() throws Exception {
        PackageInfo douyin = new PackageInfo();
        douyin.packageName = "com.ss.android.ugc.aweme";
        douyin.applicationInfo = new android.content.pm.ApplicationInfo();
        douyin.applicationInfo.packageName = douyin.packageName;
        douyin.applicationInfo.nonLocalizedLabel = "Douyin";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(douyin);
        file(new File(data, "com.ss.android.ugc.aweme/cache/video"), "a.mp4", 300);
        file(new File(data, "com.ss.android.ugc.aweme/files"), "b.mp4", 100);
        file(new File(data, "com.smile.gifmaker/cache"), "c.mp4", 500);
        file(new File(data, "com.other.app/cache"), "d.mp4", 700);
        file(new File(Environment.getExternalStorageDirectory(), "Movies"), "e.mp4", 900);

        ShortVideoCleanActivity activity = open();

        assertEquals(List.of("com.smile.gifmaker", "c.mp4", "Douyin", "a.mp4", "b.mp4"), rowTexts(activity));
        assertEquals(400, ((FileListItem) activity.getRows().get(2)).group.totalSize);
        assertTrue(((CleanFileInfo) activity.getRows().get(1)).isChecked());
    }

    @Test
    public void deleteRemovesExactlyTheCheckedFilesAndTellsFreedAndLeftSizes() throws Exception {
        File a = file(new File(data, "com.ss.android.ugc.aweme/cache"), "a.mp4", 300);
        File b = file(new File(data, "com.ss.android.ugc.aweme/cache"), "b.mp4", 100);
        File c = file(new File(data, "com.smile.gifmaker/cache"), "c.mp4", 500);
        ShortVideoCleanActivity activity = open();
        for (Object row : activity.getRows()) {
            if (row instanceof CleanFileInfo && ((CleanFileInfo) row).name.equals("b.mp4")) {
                ((CleanFileInfo) row).toggleChecked(BaseListItem.STATE_UNCHECKED);
            }
        }
        events.clear();

        activity.findViewById(R.id.file_list_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(a.exists());
        assertTrue(b.exists());
        assertFalse(c.exists());
        assertEquals(List.of("com.ss.android.ugc.aweme", "b.mp4"), rowTexts(activity));
        assertEquals(activity.getString(R.string.short_video_freed, SizeFormatter.formatSize(800)),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, events.size());
        assertEquals(100, events.get(0).size);
    }
}
