/*
 * Wi-Fi scan result page built on CommonResultActivity. parseIntent reads the content text and the
 * list of detected risk types, and the number of risks is the list's size. initViews shows either
 * that count with a threats label or a safe label. It adds a settings entry and makes the content
 * line a link to the Wi-Fi list. Both links finish this page after opening their target.
 * getResultType reports a fixed type of 311.
 */
package good.security;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import clean.DisplayUtils;
import clean.StatsReporter;

import com.guardian.wifi.ui.WifiSettingActivity;
import com.guardian.wifi.ui.wifilist.WifiListActivity;

import java.util.List;

public class WifiResultActivity extends CommonResultActivity {
    private String contentText5;
    private List<Integer> typeList;
    private int riskCount;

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
                // The tap is logged before Wi-Fi settings open. Finishing means back from settings
                // does not return to this page.
                StatsReporter.logEvent("WifiRiskyPage","Settings",null);
                WifiSettingActivity.start(WifiResultActivity.this);
                WifiResultActivity.this.finish();
            }
        });
        // The count comes from the type list: three entries show "3" with the threats label, and
        // zero shows the safe text.
        if (riskCount > 0) {
            titleText.setText(riskCount + "");
            titleText.setTextSize(27);
            middleText.setVisibility(View.VISIBLE);
            middleText.setText(getString(com.guardian.wifi.R.string.card_title_threats_detected2));
        } else {
            titleText.setText(getString(com.cleanapp.av.R.string.string_safe));
            middleText.setVisibility(View.GONE);
        }

        contentText.setText(contentText5);
        contentText.setTextSize(14);
        contentText.setPadding(DisplayUtils.dp2px(this, 14), 0, 0, 0);
        // setCompoundDrawables uses the drawable's own bounds, so the arrow is first sized to a 10
        // dp square.
        Drawable drawable = getResources().getDrawable(com.cleanerapp.filesgo.R.drawable.ic_permission_enter_arrow);
        drawable.setBounds(0, 0, DisplayUtils.dp2px(this, 10), DisplayUtils.dp2px(this, 10));
        contentText.setCompoundDrawables(null, null, drawable, null);
        contentText.setTextColor(getResources().getColor(com.cleanapp.av.R.color.white));

        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiListActivity.start(WifiResultActivity.this);
                WifiResultActivity.this.finish();
            }
        });
        iconGoImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        contentText5 = intent.getStringExtra("commontransition_bottomcontent_text");
        typeList = intent.getIntegerArrayListExtra("key_type_list");
        // A missing list counts as 0 risks. Every entry counts, duplicates included.
        riskCount = typeList == null ? 0 : typeList.size();
    }

    @Override
    protected int getResultType() {
        return 311;
    }
}
