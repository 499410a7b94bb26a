package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityGuideActivityTest {

    private Application app;
    private String manufacturer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manufacturer = Build.MANUFACTURER;
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        PermissionGuide.grantedPermissions.clear();
        PermissionGuide.accessibilityEnabled = false;
        PermissionGuide.autoGuideEnabled = false;
        // The user has switched the app's accessibility service on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, AccessibilityService2.class).flattenToString());
        setUsageAccess(AppOpsManager.MODE_IGNORED);
    }

    private void setUsageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    private String nextPage() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getAction();
    }

    @Test
    public void xiaomiGuideOpensEachPageInOrderAndEndsWhenAllGranted() {
        ActivityController<AccessibilityGuideActivity> controller =
                Robolectric.buildActivity(AccessibilityGuideActivity.class).setup();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextPage());

        controller.pause().resume();
        // No MIUI autostart page on this device, so the app's details page stands in for it.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextPage());

        controller.pause().resume();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, nextPage());

        controller.pause().resume();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextPage());

        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextPage());

        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/good.security.SomeListener");
        controller.pause().resume();
        assertNull(nextPage());
        assertTrue(controller.get().isFinishing());
        assertEquals(app.getString(com.lib.accessibility.R.string.string_guide_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usageAccessIsAskedAtMostFourTimesThenTheGuideMovesOn() {
        PermissionGuide.grantedPermissions.add("perm_float_window");
        PermissionGuide.grantedPermissions.add("perm_self");
        PermissionGuide.grantedPermissions.add("perm_save_power");
        ActivityController<AccessibilityGuideActivity> controller =
                Robolectric.buildActivity(AccessibilityGuideActivity.class).setup();
        for (int i = 1; i < 4; i++) {
            assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextPage());
            controller.pause().resume();
        }
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextPage());
        controller.pause().resume();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextPage());
    }

    @Test
    public void guideWaitsWhileAccessibilityIsOff() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
        ActivityController<AccessibilityGuideActivity> controller =
                Robolectric.buildActivity(AccessibilityGuideActivity.class).setup();
        assertNull(nextPage());

        controller.get().onStartClick(null);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextPage());
    }
}
