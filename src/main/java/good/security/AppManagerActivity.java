package good.security;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The apps the user installed, newest first, each with its size and install date. A row's button
 * uninstalls the app through the system, or with "key_intent_from_code" 101 (app reset) opens the
 * app's system page where its data is cleared.
 */
public class AppManagerActivity extends BaseActivity2 {

    /** The caller code of the app reset entry. */
    static final int FROM_RESET = 101;

    private ViewGroup list;
    private TextView status;
    private boolean reset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_activity_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.screens_app_manager_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = findViewById(R.id.screens_list);
        status = findViewById(R.id.screens_status);
        reset = getIntent().getIntExtra("key_intent_from_code", 0) == FROM_RESET;
    }

    /** Built again on return, so an app uninstalled meanwhile is gone from the list. */
    @Override
    protected void onResume() {
        super.onResume();
        List<PackageInfo> apps = getUserApps(getPackageManager(), getPackageName());
        status.setText(getString(R.string.screens_app_count, apps.size()));
        list.removeAllViews();
        PackageManager pm = getPackageManager();
        for (final PackageInfo info : apps) {
            String desc = getString(R.string.screens_app_desc,
                    Formatter.formatShortFileSize(this, getApkSize(info.applicationInfo)),
                    DateFormat.getDateFormat(this).format(info.firstInstallTime));
            ScreenRows.add(list, info.applicationInfo.loadLabel(pm), desc,
                    getString(reset ? R.string.screens_reset : R.string.screens_uninstall),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse("package:" + info.packageName);
                            startActivity(reset
                                    ? new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                                    : new Intent(Intent.ACTION_DELETE, uri));
                        }
                    });
        }
    }

    /** Installed apps that are not system apps and not this app, newest install first. */
    static List<PackageInfo> getUserApps(PackageManager pm, String self) {
        List<PackageInfo> apps = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo ai = info.applicationInfo;
            if (ai == null || (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || self.equals(info.packageName)) {
                continue;
            }
            apps.add(info);
        }
        Collections.sort(apps, new Comparator<PackageInfo>() {
            @Override
            public int compare(PackageInfo a, PackageInfo b) {
                return Long.compare(b.firstInstallTime, a.firstInstallTime);
            }
        });
        return apps;
    }

    /** The size of the app's apk and its split apks. */
    static long getApkSize(ApplicationInfo ai) {
        long size = ai.sourceDir == null ? 0 : new File(ai.sourceDir).length();
        if (ai.splitSourceDirs != null) {
            for (String split : ai.splitSourceDirs) {
                size += new File(split).length();
            }
        }
        return size;
    }
}
