package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    /** The shown view whose text is exactly text, or null. */
    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing text, or its nearest clickable parent. */
    private static void tap(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static String nextStarted(HomeActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static HomeActivity startHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void tabsSwitchByTapAndSwipe() {
        HomeActivity home = startHome();
        ViewPager pager = home.findViewById(com.cleanapp.av.R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        home.findViewById(com.cleanerapp.filesgo.R.id.cl_tools_tab).performClick();
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(com.cleanerapp.filesgo.R.id.cl_my_tab).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(home.findViewById(com.cleanerapp.filesgo.R.id.tv_my_tab).isSelected());

        pager.setCurrentItem(0);
        assertTrue(home.findViewById(com.cleanerapp.filesgo.R.id.tv_home_tab).isSelected());
    }

    @Test
    public void anEntryOfEachTabOpensItsScreen() {
        HomeActivity home = startHome();
        View root = home.getWindow().getDecorView();

        home.findViewById(com.cleanerapp.filesgo.R.id.middle_anti).performClick();
        assertEquals(AntivirusActivity.class.getName(), nextStarted(home));

        home.findViewById(com.cleanerapp.filesgo.R.id.cl_tools_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(root, "Junk files");
        assertEquals("good.security.RubbishListActivity", nextStarted(home));

        home.findViewById(com.cleanerapp.filesgo.R.id.cl_my_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(com.cleanerapp.filesgo.R.id.rl_set).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void filesOnStorageBecomeCleanCardsThatOpenTheirPage() throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "IMG_1.jpg"))) {
            out.write(new byte[4096]);
        }
        HomeActivity home = startHome();
        View root = home.getWindow().getDecorView();
        View card = null;
        for (int i = 0; i < 100 && card == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            card = findText(root, "Pictures");
        }
        assertNotNull(card);
        assertNotNull(findText(root, "4.0 KB found"));
        tap(root, "Pictures");
        assertEquals(PicturesActivity.class.getName(), nextStarted(home));
    }
}
