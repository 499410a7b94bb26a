/*
 * Shows the result screen after an antivirus or full scan, filling the common result layout from
 * intent extras. parseIntent stores the title, content, origin and source page. getResultType
 * turns the origin into 315 for a full scan or 305 otherwise. initViews uses those values and
 * wires both the mask and the left button to launch FullScanActivity. onCreate records a timestamp
 * and a flag in preferences and, when the remote config allows, shows a share button whose clicks
 * reach onClick.
 */
package good.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import clean.ShareDialogFragment;
import clean.ConfigReader;
import clean.PrefUtils;
import clean.StatsReporter;

import com.airbnb.lottie.LottieAnimationView;

public class AntivirusResultActivity extends CommonResultActivity {
    private String titleText4;
    private String contentText3;
    private String fromSource;
    private ShareDialogFragment shareDialog3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records when this page was shown and marks the antivirus result as seen, under the home
        // back guide preference keys.
        PrefUtils.putLong(this, "sp_home_back_guide_av_time", System.currentTimeMillis());
        PrefUtils.putBoolean(this, "sp_home_back_guide_key_iscleanantivirus", true);
        // The config value defaults to "1", so the share button appears unless the config sets it
        // to something else.
        boolean isCleanWeiXin = "1".equals(ConfigReader.getString(this, "common_result_priority.prop", "share_clean_event_weixin", "1"));
        if (isCleanWeiXin){
            findViewById(com.cleanerapp.filesgo.R.id.ll_share).setVisibility(View.VISIBLE);
            findViewById(com.cleanerapp.filesgo.R.id.ll_share).setOnClickListener(this);
            ((LottieAnimationView)findViewById(com.cleanerapp.filesgo.R.id.lav_share)).playAnimation();
        }
    }

    @Override
    public void initViews() {
        startSlideAnimations();
        leftLayout.setVisibility(View.VISIBLE);
        contentText.setMaxWidth((int) getResources().getDimension(com.cleanapp.av.R.dimen.qb_px_110));
        leftText.setText(getString(com.cleanapp.av.R.string.string_av_full_scan));
        leftButton.setImageResource(com.cleanapp.av.R.drawable.ic_antivirus_full_scan);
        // The mask forwards to the full scan with sourcePage as parsed from the intent, without
        // logging or finishing, unlike the left button below.
        maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    FullScanActivity.launch(AntivirusResultActivity.this, "", sourcePage);
            }
        });
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites the source that parseIntent read before logging: 305 gives
                // AntivirusResultPage, and any other type (here 315) gives FullScanResultPage.
                if (305 == getResultType()) {
                    sourcePage = "AntivirusResultPage";
                } else {
                    sourcePage = "FullScanResultPage";
                }
                StatsReporter.logOperation(sourcePage,
                        "Full Scan", "FullScan",
                        "3020004", AdCache.getConfiguredAdUnitId(AntivirusResultActivity.this, 315), "PV", "");
                FullScanActivity.launch(AntivirusResultActivity.this, "", sourcePage);
                // Finishes so this result page is not left under the new scan.
                finish();
            }
        });
        textLayout.setVisibility(View.VISIBLE);
        titleText.setText(titleText4);
        // A missing or empty content extra still gets placeholder text, but alpha 0 hides it, so
        // the view keeps its space in the layout.
        if (TextUtils.isEmpty(contentText3)) {
            contentText.setAlpha(0);
            contentText.setText(getString(com.cleanerapp.filesgo.R.string.junk_cleaned_summary));
        } else {
            contentText.setText(contentText3);
        }
    }

    @Override
    protected int getResultType() {
        // Only the exact origin "full_scan" yields 315; null, empty or any other value yields 305.
        if (!TextUtils.isEmpty(fromSource) && "full_scan".equals(fromSource)) {
            return 315;
        } else {
            return 305;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case com.cleanerapp.filesgo.R.id.ll_share:
                // The dialog is created on the first tap and reused for later taps.
                if (shareDialog3 == null) {
                    shareDialog3 = ShareDialogFragment.newInstance();
                }
                shareDialog3.show(getSupportFragmentManager(), CommonResultActivity.class.getSimpleName());
                StatsReporter.logClick(null, "share_antivirus_event_weixin", null);
                break;
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        // With no intent or no extras every field stays null, so initViews would set a null title
        // and take the hidden-placeholder branch for the content.
        if(intent==null){
            return;
        }
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        titleText4 = bundle.getString("commontransition_bottomtitle_text");
        contentText3 = bundle.getString("commontransition_bottomcontent_text");
        fromSource = bundle.getString("extra_from");
        sourcePage = bundle.getString("AD_FROM_SOURCE");
    }
}
