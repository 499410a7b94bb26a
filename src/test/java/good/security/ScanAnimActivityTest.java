package good.security;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanAnimActivityTest {

    @Test
    public void theScanAnimationLeadsToItsResultPageWithTheFoundSize() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, ScanAnimActivity.class)
                .putExtra("clean_total_size", 3L * 1024 * 1024)
                .putExtra("from_appclean_source", "from_qq_clean");
        ActivityController<ScanAnimActivity> controller = Robolectric.buildActivity(ScanAnimActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CleanResultActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(511, next.getIntExtra("RESULT_TYPE", 0));
        assertEquals("3.0MB", next.getStringExtra("commontransition_bottomtitle_text"));
    }
}
