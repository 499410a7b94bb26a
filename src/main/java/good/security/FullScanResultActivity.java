package good.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import clean.AntivirusSdk;
import clean.ThreatStore;

import com.cleanapp.av.R;
import com.cleanapp.av.lib.bean.AvInfo;
import com.cleanapp.av.lib.helper.AvSettingsPrefs;

import java.io.File;
import java.util.List;

/**
 * The threats of the full scan, each resolved (app uninstalled, file deleted) or ignored (put on
 * the whitelist). With none left, the safe page follows.
 */
public class FullScanResultActivity extends BaseActivity2 {

    private ViewGroup listView;
    private TextView countText;
    /** Threats the user resolved or ignored on this page. */
    private int resolvedCount;

    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, FullScanResultActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_activity_scan_result);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.av_full_scan);
        listView = findViewById(R.id.av_result_list);
        countText = findViewById(R.id.av_result_count);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /** Drops the threats that are gone (uninstalled, deleted), then shows the rest or the safe page. */
    private void refresh() {
        PackageManager pm = getPackageManager();
        for (AvInfo info : ThreatStore.getThreats(this)) {
            boolean gone;
            if (info.path != null) {
                gone = !new File(info.path).exists();
            } else {
                try {
                    pm.getPackageInfo(info.packageName, 0);
                    gone = false;
                } catch (PackageManager.NameNotFoundException e) {
                    gone = true;
                }
            }
            if (gone) {
                ThreatStore.remove(this, info.getKey());
                resolvedCount++;
            }
        }
        List<AvInfo> threats = ThreatStore.getThreats(this);
        if (threats.isEmpty()) {
            showSafe();
            return;
        }
        countText.setText(getString(R.string.av_scan_threats, threats.size()));
        listView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final AvInfo info : threats) {
            View row = inflater.inflate(R.layout.av_item_threat, listView, false);
            ((TextView) row.findViewById(R.id.av_threat_name)).setText(info.name);
            ((TextView) row.findViewById(R.id.av_threat_desc)).setText(getString(
                    info.riskLevel == 1 ? R.string.av_risk_high : R.string.av_risk_low, info.virusName));
            row.findViewById(R.id.av_threat_resolve).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resolve(info);
                }
            });
            row.findViewById(R.id.av_threat_ignore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AvSettingsPrefs.addToWhitelist(FullScanResultActivity.this, info.getKey());
                    ThreatStore.remove(FullScanResultActivity.this, info.getKey());
                    resolvedCount++;
                    refresh();
                }
            });
            listView.addView(row);
        }
    }

    /** A file is deleted here; an app goes to the system's uninstall, and onResume sees it gone. */
    private void resolve(AvInfo info) {
        if (info.path != null) {
            new File(info.path).delete();
            refresh();
        } else {
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.packageName)));
        }
    }

    private void showSafe() {
        AntivirusSdk.HostCallback host = AntivirusSdk.getInstance().getHost();
        if (resolvedCount > 0) {
            host.markAntivirusCleaned();
        }
        Bundle extras = getIntent().getExtras();
        host.showResult(this, resolvedCount, extras == null ? null : extras.getString("extra_from"), extras);
        finish();
    }
}
