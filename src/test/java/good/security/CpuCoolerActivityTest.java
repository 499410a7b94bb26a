package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CpuCoolerActivityTest {

    @Test
    public void showsTemperatureAndHeatingAppsThenCoolsAndOpensCpuResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.game";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(pkg);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                "com.example.game", 4242, new String[]{"com.example.game"})));
        Intent start = new Intent(app, CpuCoolerActivity.class).putExtra("temp", 52.4f);

        CpuCoolerActivity activity = Robolectric.buildActivity(CpuCoolerActivity.class, start).setup().get();
        ListView list = activity.findViewById(com.cleanerapp.filesgo.R.id.cpu_cooler_list);
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertEquals("52℃", ((TextView) activity.findViewById(com.cleanerapp.filesgo.R.id.cpu_cooler_temp)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        activity.findViewById(com.cleanerapp.filesgo.R.id.cpu_cooler_btn).performClick();

        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        Intent result = shadowOf(app).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(CpuCoolerActivity.RESULT_PAGE, result.getComponent().getClassName());
        assertEquals(302, result.getIntExtra("RESULT_TYPE", -1));
        assertEquals(1, result.getIntExtra("count", -1));
    }
}
