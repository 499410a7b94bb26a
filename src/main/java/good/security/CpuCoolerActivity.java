package good.security;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import clean.TemperatureFormatter;
import clean.WeatherProvider;

import com.cleanerapp.filesgo.R;
import com.cleanerapp.filesgo.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * CPU cooler: shows the temperature the device reports and the running apps that heat it, stops
 * them with ActivityManager.killBackgroundProcesses and opens the CPU result page (type 302).
 */
public class CpuCoolerActivity extends BaseActivity2 implements View.OnClickListener {

    /** The page the CPU result opens on; another screen's, so named by class. */
    static final String RESULT_PAGE = "good.security.CommonTransitionActivity";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ProcessRunningInfo> runningApps = new ArrayList<>();
    private TextView tempView;
    private TextView summaryView;
    private View coolButton;
    private ArrayAdapter<ProcessRunningInfo> adapter;
    private String fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("extra_show_when_locked", false)) {
            setShowWhenLocked(true);
        }
        fromSource = intent.getStringExtra("key_statistic_constants_from_source");
        setContentView(R.layout.activity_cpu_cooler);
        tempView = findViewById(R.id.cpu_cooler_temp);
        summaryView = findViewById(R.id.cpu_cooler_summary);
        coolButton = findViewById(R.id.cpu_cooler_btn);
        coolButton.setOnClickListener(this);
        coolButton.setEnabled(false);
        findViewById(R.id.cpu_cooler_back).setOnClickListener(this);

        // A caller's positive "temp" is shown as given; -1 or none reads the device.
        float temp = intent.getFloatExtra("temp", -1f);
        if (temp <= 0) {
            temp = WeatherProvider.get(this).getTemperature();
        }
        tempView.setText(temp > 0 ? TemperatureFormatter.format(this, temp, 1) : getString(R.string.cpu_temp_unknown));

        adapter = new AppAdapter(this, runningApps);
        ((ListView) findViewById(R.id.cpu_cooler_list)).setAdapter(adapter);
        scanApps();
    }

    private void scanApps() {
        final Context app = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ProcessRunningInfo> found = NotificationBoostHelper.scanRunningApps(app);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        runningApps.clear();
                        runningApps.addAll(found);
                        adapter.notifyDataSetChanged();
                        summaryView.setText(getResources().getQuantityString(R.plurals.cpu_apps_heating,
                                found.size(), found.size()));
                        coolButton.setEnabled(true);
                    }
                });
            }
        }, "cpu-scan").start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cpu_cooler_back) {
            finish();
        } else if (id == R.id.cpu_cooler_btn) {
            cool();
        }
    }

    /** Stops every listed app, then opens the result page. */
    private void cool() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ProcessRunningInfo info : runningApps) {
            am.killBackgroundProcesses(info.packageName);
        }
        openResultPage(runningApps.size());
    }

    private void openResultPage(int apps) {
        Intent intent = new Intent();
        intent.setClassName(this, RESULT_PAGE);
        intent.putExtra("commontransition_title_text", getString(R.string.cpu_cooler));
        intent.putExtra("commontransition_bottomtitle_text", getString(R.string.cpu_cooled_title));
        intent.putExtra("commontransition_bottomcontent_text",
                getResources().getQuantityString(R.plurals.cpu_cooled_content, apps, apps));
        intent.putExtra("key_statistic_constants_from_source", fromSource);
        intent.putExtra("RESULT_TYPE", 302);
        intent.putExtra("AD_INTERACTION_TYPE", 705);
        intent.putExtra("count", apps);
        startActivity(intent);
        finish();
    }

    private static class AppAdapter extends ArrayAdapter<ProcessRunningInfo> {
        private final PackageManager pm;

        AppAdapter(Context context, List<ProcessRunningInfo> apps) {
            super(context, 0, apps);
            pm = context.getPackageManager();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_cpu_cooler_app, parent, false);
            ProcessRunningInfo info = getItem(position);
            ((TextView) view.findViewById(R.id.cpu_app_name)).setText(info.label);
            ImageView icon = view.findViewById(R.id.cpu_app_icon);
            try {
                icon.setImageDrawable(pm.getApplicationIcon(info.packageName));
            } catch (PackageManager.NameNotFoundException e) {
                icon.setImageDrawable(null);
            }
            return view;
        }
    }
}
