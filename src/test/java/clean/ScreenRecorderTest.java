package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecorderTest {

    @Test
    public void captureIsSavedAsPngInScreenshots() {
        Bitmap shot = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        File file = new ScreenRecorder(RuntimeEnvironment.getApplication(), null, "").save(shot);
        assertNotNull(file);
        assertTrue(file.getName().startsWith("Screenshot_") && file.getName().endsWith(".png"));
        assertEquals("Screenshots", file.getParentFile().getName());
        assertEquals(40, BitmapFactory.decodeFile(file.getPath()).getWidth());
    }
}
