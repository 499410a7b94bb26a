/*
 * Wi-Fi result page that always shows the risky title. parseIntent reads only the bottom content
 * text, which initViews puts on a line linking to the Wi-Fi list. A settings entry opens Wi-Fi
 * settings, and both links finish this page. getResultType reports a fixed type of 310.
 */
package good.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import clean.StatsReporter;

import com.guardian.wifi.ui.WifiSettingActivity;
import com.guardian.wifi.ui.wifilist.WifiListActivity;

public class WifiRiskResultActivity extends CommonResultActivity {
    private String bottomText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        leftLayout.setVisibility(View.VISIBLE);
        leftText.setText(getString(com.guardian.wifi.R.string.string_wifi_setting));
        leftText.setBackgroundColor(getResources().getColor(com.guardian.wifi.R.color.color_wifi_bg_start_color));
        leftButton.setImageResource(com.guardian.wifi.R.drawable.result_setting);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This logs the same event and parameter as the settings tap in
                // WifiResultActivity.
                StatsReporter.logEvent("WifiRiskyPage","Settings",null);
                WifiSettingActivity.start(WifiRiskResultActivity.this);
                WifiRiskResultActivity.this.finish();
            }
        });

        titleText.setText(getString(com.guardian.wifi.R.string.string_wifi_risky));
        // bottomText is null when the intent or its extra was missing.
        contentText.setText(bottomText);
        contentText.setTextSize(14);
        contentText.setTextColor(getResources().getColor(com.cleanapp.av.R.color.white));

        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here means back from the Wi-Fi list skips this result page.
                WifiListActivity.start(WifiRiskResultActivity.this);
                WifiRiskResultActivity.this.finish();
            }
        });
        iconGoImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void parseIntent(Intent intent) {
        if (intent==null){
            return;
        }
        bottomText = intent.getStringExtra("commontransition_bottomcontent_text");
    }

    @Override
    protected int getResultType (){
        return 310;
    }
}
