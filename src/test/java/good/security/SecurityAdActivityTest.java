package good.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SecurityAdActivityTest {

    @Test
    public void showsItsAdAndClosesWhenTheAdEnds() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecurityAdActivity.class)
                .putExtra("key_notification", "n");
        SecurityAdActivity activity = Robolectric.buildActivity(SecurityAdActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.view.ViewGroup container = activity.findViewById(com.cleanapp.av.R.id.splash_container);
        assertTrue(container.getChildCount() > 0);
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isFinishing());
    }
}
