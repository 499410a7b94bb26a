package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    @Test
    public void withPermissionsTheSplashAdShowsAndItsSkipGoesHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HomeActivity.REQUIRED_PERMISSIONS);
        org.robolectric.android.controller.ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());

        View skip = find(splash.findViewById(com.cleanapp.av.R.id.splash_container), "Skip");
        while (!skip.isClickable()) {
            skip = (View) skip.getParent();
        }
        skip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
