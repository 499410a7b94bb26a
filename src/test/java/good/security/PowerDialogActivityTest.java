package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PowerDialogActivityTest {

    private void battery(Application app, int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    @Test
    public void chargerPlugOpensDialogWithLevelAndChargingStateAndButtonOpensSaver() {
        Application app = RuntimeEnvironment.getApplication();
        battery(app, 42);

        PowerPopupHelper.onChargerEvent(app, Intent.ACTION_POWER_CONNECTED);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertNotNull(dialog);
        assertEquals(PowerDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("100", dialog.getStringExtra("value"));

        PowerDialogActivity activity = Robolectric.buildActivity(PowerDialogActivity.class, dialog).setup().get();
        assertEquals("42%", ((TextView) activity.findViewById(com.cleanerapp.filesgo.R.id.layout_id_battery_level)).getText().toString());
        BatteryStatusView status = activity.findViewById(com.cleanerapp.filesgo.R.id.layout_id_battery_status);
        assertEquals(105, status.getBatteryProblem());
        // (100 - 42) * 120 / 100 = 69 minutes left
        assertEquals("1时9分", ((TextView) activity.findViewById(com.cleanerapp.filesgo.R.id.layout_id_charge_time)).getText().toString());
        TextView clean = activity.findViewById(com.cleanerapp.filesgo.R.id.uninstall_tv_clean);
        assertEquals(app.getString(com.cleanerapp.filesgo.R.string.charge_accelerate), clean.getText().toString());

        clean.performClick();
        Intent saver = shadowOf(app).getNextStartedActivity();
        assertEquals(BatterySaveActivity.class.getName(), saver.getComponent().getClassName());
    }

    @Test
    public void unplugShowsTheChargeSessionOnBattery() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        clean.PowerInfoProvider.onPowerConnected(app, now - 90 * 60 * 1000L, 30);
        battery(app, 80);

        PowerPopupHelper.onChargerEvent(app, Intent.ACTION_POWER_DISCONNECTED);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals("101", dialog.getStringExtra("value"));

        PowerDialogActivity activity = Robolectric.buildActivity(PowerDialogActivity.class, dialog).setup().get();
        assertEquals("80%", ((TextView) activity.findViewById(com.cleanerapp.filesgo.R.id.layout_id_battery_level)).getText().toString());
        assertEquals("50%", ((TextView) activity.findViewById(com.cleanerapp.filesgo.R.id.expect_size_title)).getText().toString());
        assertEquals("1时30分", ((TextView) activity.findViewById(com.cleanerapp.filesgo.R.id.faze_size)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(com.cleanerapp.filesgo.R.id.common_bottom).getVisibility());
    }
}
