package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MemoryBoostActivityTest {

    private Intent runUntilResult(Application app) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void boostStopsRunningAppsAndOpensRamResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.game";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(pkg);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                "com.example.game", 4242, new String[]{"com.example.game"});
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));

        Robolectric.buildActivity(MemoryBoostActivity.class).setup();
        Intent result = runUntilResult(app);

        assertNotNull(result);
        assertEquals(CommonTransitionActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("count", -1));
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertTrue(BoostState.isRecentlyBoosted(app));
    }

    @Test
    public void secondBoostWithinTenMinutesShowsOptimized() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoostState.record(app);

        Robolectric.buildActivity(MemoryBoostActivity.class).setup();
        Intent result = runUntilResult(app);

        assertNotNull(result);
        assertEquals(0, result.getIntExtra("count", -1));
        assertEquals(app.getString(com.cleanerapp.filesgo.R.string.string_optimized), MemoryBoostActivity.boostText);
    }
}
