package good.security;

import android.app.Application;
import android.content.Intent;

import com.cleanapp.av.lib.helper.AvSettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



import com.cleanapp.av.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntivirusPagesTest {

    @Test
    public void theAppsEntryOpensTheAntivirusHomePage() {
        Application app = RuntimeEnvironment.getApplication();
        AntivirusActivity.start(app, "HomePage", "HomePage");
        Intent entry = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(AntivirusActivity.class, entry).setup();

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(AntivirusHomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void settingsSwitchPersistsTheAutoUpdateChoice() {
        AvSettingsActivity activity = Robolectric.buildActivity(AvSettingsActivity.class).setup().get();
        activity.findViewById(R.id.av_settings_auto_update_db_layout).performClick();

        assertFalse(AvSettingsPrefs.isAutoUpdateEnabled(activity));
        assertFalse(((ToggleSwitch) activity.findViewById(R.id.av_settings_auto_update_switch)).isChecked());
    }
}
