package good.security;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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
public class ResultPagesTest {

    @Test
    public void ramResultShowsTheFreedFigureFromItsExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RamResultActivity.class)
                .putExtra("commontransition_bottomtitle_text", "512 MB")
                .putExtra("commontransition_bottomcontent_text", "Freed");
        ActivityController<RamResultActivity> controller = Robolectric.buildActivity(RamResultActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView title = controller.get().findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_text_title);
        TextView content = controller.get().findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_text_content);
        assertEquals("512 MB", title.getText().toString());
        assertEquals("Freed", content.getText().toString());
    }
}
