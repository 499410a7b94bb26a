package good.security;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The home top ad, on a fresh start (own class: the scan and the ad cache are app-wide). */
@RunWith(RobolectricTestRunner.class)
public class HomeTopAdTest {

    @Test
    public void topAdTakesItsPlaceAmongTheCardsOnceTheScanEnds() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        String[][] files = {{"DCIM/Camera", "IMG_1.jpg"}, {"Download", "a.apk"}, {"Music", "b.mp3"}, {"Movies", "c.mp4"}};
        for (String[] file : files) {
            new File(root, file[0]).mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(root, file[0] + "/" + file[1]))) {
                out.write(new byte[4096]);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View window = home.getWindow().getDecorView();
        View ad = null;
        for (int i = 0; i < 100 && ad == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            ad = HomeStartTest.findText(window, "Ad home_top");
        }
        assertNotNull(ad);
    }
}
