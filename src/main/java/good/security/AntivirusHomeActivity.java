package good.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import clean.AntivirusModule;
import clean.ThreatStore;

import com.cleanapp.av.R;

/**
 * The antivirus page: the scan state, the stored threats, and the full scan.
 */
public class AntivirusHomeActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView statusText;
    private View resolveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av_activity_home);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.av_app_name);
        statusText = findViewById(R.id.av_home_status);
        resolveButton = findViewById(R.id.av_home_resolve);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.av_home_settings).setOnClickListener(this);
        findViewById(R.id.av_home_scan).setOnClickListener(this);
        resolveButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int threats = ThreatStore.getThreatCount(this);
        switch (AntivirusModule.getScanStatus(this)) {
            case 0:
                statusText.setText(R.string.av_status_not_scanned);
                break;
            case 3:
            case 4:
                statusText.setText(getString(R.string.av_scan_threats, threats));
                break;
            case 6:
                statusText.setText(R.string.result_antivirus_low_safe);
                break;
            default:
                statusText.setText(R.string.string_safe);
                break;
        }
        statusText.setTextColor(getResources().getColor(threats > 0 ? R.color.av_danger : R.color.av_safe));
        resolveButton.setVisibility(threats > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.av_home_settings) {
            startActivity(new Intent(this, AvSettingsActivity.class));
        } else if (id == R.id.av_home_scan) {
            FullScanActivity.launch(this, "AntivirusPage", "AntivirusPage");
        } else if (id == R.id.av_home_resolve) {
            AvResultLauncher.launch(this);
        }
    }
}
