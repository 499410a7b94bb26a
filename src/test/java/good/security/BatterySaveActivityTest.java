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
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BatterySaveActivityTest {

    @Test
    public void viewStepsThroughPackagesThenShowsExtendedLife() {
        BatterySaveActivity host = Robolectric.buildActivity(BatterySaveActivity.class).setup().get();
        BatterySaveView view = new BatterySaveView(host);
        TextView count = view.findViewById(com.cleanerapp.filesgo.R.id.battery_save_count);
        final List<String> counts = new ArrayList<>();
        count.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int c, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int c) {
                counts.add(s.toString());
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        List<String> packages = new ArrayList<>();
        packages.add("com.example.one");
        packages.add("com.example.two");
        view.setPackages(packages);
        view.addFreedSize("com.example.one", 45);
        view.addFreedSize("com.example.two", 30);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertEquals("[0/2, 1/2, 2/2, Battery life extended by 1h 15min]", counts.toString());
        assertEquals("Battery life extended by 1h 15min",
                ((TextView) view.findViewById(com.cleanerapp.filesgo.R.id.layout_battery_text_temp)).getText().toString());
    }

    @Test
    public void stopsRunningAppsAndOpensResultWithExtendedLife() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String name : new String[]{"com.example.one", "com.example.two"}) {
            PackageInfo pkg = new PackageInfo();
            pkg.packageName = name;
            pkg.applicationInfo = new ApplicationInfo();
            pkg.applicationInfo.packageName = name;
            pkg.applicationInfo.name = name;
            shadowOf(app.getPackageManager()).installPackage(pkg);
            processes.add(new ActivityManager.RunningAppProcessInfo(name, 100 + processes.size(), new String[]{name}));
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(processes);

        BatterySaveActivity activity = Robolectric.buildActivity(BatterySaveActivity.class).setup().get();
        Intent result = null;
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            result = shadowOf(app).getNextStartedActivity();
        }

        assertEquals("com.example.two", shadowOf(am).getBackgroundPackage());
        assertNotNull(result);
        assertEquals(BatterySaveActivity.RESULT_PAGE, result.getComponent().getClassName());
        // Two apps holding no memory give a minute each.
        assertEquals("Battery life extended by 2min", result.getStringExtra("commontransition_bottomtitle_text"));
        assertEquals("Battery life extended by 2min",
                ((TextView) activity.findViewById(com.cleanerapp.filesgo.R.id.layout_battery_text_temp)).getText().toString());
    }
}
