package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import clean.FuncListAdapter;
import clean.FunctionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The entries that the shipped .prop settings switch on. */
@RunWith(RobolectricTestRunner.class)
public class FeatureSwitchesTest {

    @Test
    public void homeShowsTheApkAndQqCards() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        for (String path : new String[]{"Download/a.apk", "tencent/QQ/cache/b.dat"}) {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[4096]);
            }
        }
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View window = null; // the home tab's cards (the tools tab has an "APK files" entry too)
        for (androidx.fragment.app.Fragment tab : home.getSupportFragmentManager().getFragments()) {
            window = tab instanceof clean.HomeFragment ? tab.getView() : window;
        }
        for (int i = 0; i < 100 && HomeStartTest.findText(window, "QQ files") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        assertNotNull(HomeStartTest.findText(window, "QQ files"));
        assertNotNull(HomeStartTest.findText(window, "APK files"));
    }

    @Test
    public void toolsListTheAdvancedEntriesAndTheActivityPageOpens() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FunctionFragment tools = FunctionFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tools).commitNow();
        FuncListAdapter adapter = (FuncListAdapter) ((RecyclerView) activity.findViewById(com.cleanerapp.filesgo.R.id.rv_func)).getAdapter();
        assertTrue(adapter.getData().containsAll(java.util.Arrays.asList(111, 114, 115)));
        tools.onItemClick(adapter, null, adapter.getData().indexOf(115));
        android.content.Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TuiAdWebActivity.class.getName(), page.getComponent().getClassName());
        // No IMEI is readable here: the page's address carries no device id or signature, and no "null" text.
        assertTrue(page.getStringExtra("TUI_A_AD_URL").endsWith("&device_id="));
    }
}
