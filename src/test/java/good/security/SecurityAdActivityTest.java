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
    public void closesWhenNoAdComesWithinTheTimeout() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecurityAdActivity.class)
                .putExtra("key_notification", "n");
        SecurityAdActivity activity = Robolectric.buildActivity(SecurityAdActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }
}
