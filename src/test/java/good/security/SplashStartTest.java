package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: no other screen of the app is open (the splash would only close then). */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void splashGoesHomeAndHandsOnTheUrl() {
        SplashActivity plain = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = shadowOf(plain).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertNull(home.getStringExtra("NEW_URL"));

        Intent withUrl = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("url", "https://example.org/page");
        SplashActivity linked = Robolectric.buildActivity(SplashActivity.class, withUrl).setup().get();
        home = shadowOf(linked).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("https://example.org/page", home.getStringExtra("NEW_URL"));
    }
}
