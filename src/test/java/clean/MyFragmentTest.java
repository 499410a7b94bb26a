package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import good.security.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private FragmentActivity showMine() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MyFragment.newInstance()).commitNow();
        return activity;
    }

    @Test
    public void mineTabShowsTheCleanedSizeAndTheInstallDays() {
        Context context = RuntimeEnvironment.getApplication();
        PrefUtils.putLong(context, CleanStats2.KEY_INSTALL_TIME, System.currentTimeMillis() - 2 * DAY_MS - DAY_MS / 2);
        CleanStats2.addCleanedSize(context, 3L * 1024 * 1024);
        CleanStats2.addCleanedSize(context, 2L * 1024 * 1024);

        FragmentActivity activity = showMine();

        String size = ((TextView) activity.findViewById(com.cleanerapp.filesgo.R.id.tv_size)).getText().toString();
        String days = ((TextView) activity.findViewById(com.cleanerapp.filesgo.R.id.tv_day)).getText().toString();
        assertTrue(size, size.contains("5.0MB"));
        assertTrue(days, days.contains("3 days"));
    }

    @Test
    public void installDaysCountTheInstallDayAsTheFirst() {
        Context context = RuntimeEnvironment.getApplication();
        PrefUtils.putLong(context, CleanStats2.KEY_INSTALL_TIME, System.currentTimeMillis() - 1000);
        assertEquals(1, CleanStats2.getInstallDays(context));
    }

    @Test
    public void settingsEntryOpensSettings() {
        FragmentActivity activity = showMine();
        activity.findViewById(com.cleanerapp.filesgo.R.id.rl_set).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(com.cleanerapp.filesgo.R.id.rl_share).getVisibility());
    }
}
