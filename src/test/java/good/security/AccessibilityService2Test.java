package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccessibilityService;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityService2Test {

    private static AccessibilityNodeInfo page(String buttonText) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        button.setText(buttonText);
        button.setClickable(true);
        button.setEnabled(true);
        shadowOf(root).addChild(button);
        return root;
    }

    @Test
    public void stopAppsPressesForceStopAndConfirmsForEachApp() {
        AccessibilityService2 service = Robolectric.setupService(AccessibilityService2.class);
        ShadowAccessibilityService shadow = shadowOf(service);
        service.onServiceConnected();

        Intent request = new Intent(AccessibilityService2.ACTION_STOP_APPS);
        request.putStringArrayListExtra(AccessibilityService2.EXTRA_PACKAGES,
                new ArrayList<>(Arrays.asList("com.example.game")));
        service.onStartCommand(request, 0, 1);

        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.game", details.getDataString());
        assertTrue(PermissionGuide.accessibilityEnabled);

        AccessibilityNodeInfo detailsPage = page("Force stop");
        shadow.setRootInActiveWindow(detailsPage);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        assertTrue(shadowOf(detailsPage.getChild(0)).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));

        AccessibilityNodeInfo dialog = page("OK");
        shadow.setRootInActiveWindow(dialog);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        assertTrue(shadowOf(dialog.getChild(0)).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        // The last app is done, so the service leaves the details page.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK), shadow.getGlobalActionsPerformed());
    }
}
