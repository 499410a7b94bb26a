package com.k.permission;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    /** Granted permissions are reported at once and the request ends without asking. */
    @Test
    public void grantedPermissionsAreReportedWithoutAsking() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<e> permissions = new ArrayList<>();
        permissions.add(new e(Manifest.permission.READ_PHONE_STATE, "Phone", 0));
        final List<String> events = new ArrayList<>();

        d.a(activity, new f.a().a(true).a(permissions).a(), new b_2() {
            @Override
            public void a(String permission, boolean isDoNotAskAgain) {
                events.add("denied");
            }

            @Override
            public void a(String permission) {
                events.add("granted " + permission);
            }

            @Override
            public void a(e permission) {
                events.add("settings");
            }

            @Override
            public void a() {
                events.add("end");
            }
        });

        assertEquals(2, events.size());
        assertEquals("granted " + Manifest.permission.READ_PHONE_STATE, events.get(0));
        assertEquals("end", events.get(1));
    }
}
