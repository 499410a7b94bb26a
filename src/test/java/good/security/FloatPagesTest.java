package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import clean.AdPreloader;
import clean.ScreenRecorder;

import com.cleanerapp.filesgo.R;
import com.notification.scene.SceneSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FloatPagesTest {

    @Test
    public void settingSwitchTurnsTheBallOnAndTheChoicePersists() {
        AdPreloader.setFloatWindowOpen(false);
        FloatWindowSettingActivity page = Robolectric.setupActivity(FloatWindowSettingActivity.class);
        ToggleSwitch sw = page.findViewById(R.id.float_open_switch);
        assertFalse(sw.isChecked());

        page.findViewById(R.id.rl_floatwindow_switch).performClick();
        assertTrue(sw.isChecked());
        assertTrue(AdPreloader.isFloatWindowOpen(page));
        assertTrue(page.getSharedPreferences("float_switch", Context.MODE_PRIVATE)
                .getBoolean("key_float_window_open_switch", false));
        // the monitor that shows the ball is running
        assertEquals(ProcessMonitorService.class.getName(), org.robolectric.Shadows.shadowOf(page.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void permissionPageListsSceneStatesAndTogglesThem() {
        Context app = RuntimeEnvironment.getApplication();
        SceneSettings.setAccelerationReminderState(app, 0);
        FloatPermissionSettingsActivity page = Robolectric.setupActivity(FloatPermissionSettingsActivity.class);
        RecyclerView list = page.findViewById(R.id.rv_clean_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 10000);
        assertEquals(7, list.getChildCount());

        View boostRow = list.getChildAt(1);
        assertEquals("Boost reminder", ((TextView) boostRow.findViewById(R.id.name)).getText().toString());
        ToggleSwitch boost = boostRow.findViewById(R.id.switch_chose);
        assertFalse(boost.isChecked());
        assertTrue(((ToggleSwitch) list.getChildAt(2).findViewById(R.id.switch_chose)).isChecked());

        boostRow.performClick();
        assertTrue(boost.isChecked());
        assertTrue(SceneSettings.isBoostEnabled(app));
    }

    @Test
    public void turningJunkReminderOffAsksFirst() {
        Context app = RuntimeEnvironment.getApplication();
        FloatPermissionSettingsActivity page = Robolectric.setupActivity(FloatPermissionSettingsActivity.class);
        RecyclerView list = page.findViewById(R.id.rv_clean_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 10000);
        View junkRow = list.getChildAt(0);
        junkRow.performClick();
        assertTrue(SceneSettings.isRubbishEnabled(app));

        ConfirmDialog dialog = (ConfirmDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confirm_close).performClick();
        assertFalse(SceneSettings.isRubbishEnabled(app));
        assertFalse(((ToggleSwitch) junkRow.findViewById(R.id.switch_chose)).isChecked());
    }

    @Test
    public void screenCaptureAsksForProjectionAndGivesUpOnDenial() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScreenRecorder.recording = true;
        ActivityController<ScreenCaptureActivity> controller = Robolectric.buildActivity(ScreenCaptureActivity.class).setup();
        ScreenCaptureActivity page = controller.get();
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        Intent expected = ((MediaProjectionManager) page.getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                .createScreenCaptureIntent();
        assertEquals(expected.getComponent(), request.intent.getComponent());
        assertEquals(1, request.requestCode);

        page.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertFalse(ScreenRecorder.recording);
        assertTrue(page.isFinishing());
    }
}
