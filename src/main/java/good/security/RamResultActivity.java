/*
 * Shows the result of a memory boost in the common result layout. parseIntent takes the title and
 * content extras, initViews styles and fills them, and getResultType reports 307. When the remote
 * config allows, onCreate shows a share button whose clicks open a reused share dialog.
 */
package good.security;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import clean.ShareDialogFragment;
import clean.DisplayUtils;
import clean.ConfigReader;
import clean.StatsReporter;

import com.airbnb.lottie.LottieAnimationView;

public class RamResultActivity extends CommonResultActivity {
    private String titleText3;
    private ObjectAnimator shareAnimator;
    private String contentText2;
    private ShareDialogFragment shareDialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatsReporter.logShow("RAMresult","page",null);
        // The config defaults to "1", so sharing is on unless the config sets another value.
        boolean isCleanWeiXin = "1".equals(ConfigReader.getString(this, "common_result_priority.prop", "share_clean_event_weixin", "1"));
        if (isCleanWeiXin){
            findViewById(com.cleanerapp.filesgo.R.id.ll_share).setVisibility(View.VISIBLE);
            findViewById(com.cleanerapp.filesgo.R.id.ll_share).setOnClickListener(this);
            ((LottieAnimationView)findViewById(com.cleanerapp.filesgo.R.id.lav_share)).playAnimation();
        }
    }

    @Override
    public void initViews() {
        titleText.setPadding(0, DisplayUtils.dp2px(getApplicationContext(),4f), 0, DisplayUtils.dp2px(getApplicationContext(),4f));
        titleText.setText(titleText3);
        // Any title other than the optimized string, such as a size or a percentage, is enlarged
        // to 40 scaled pixels.
        if (!getResources().getString(com.cleanerapp.filesgo.R.string.string_optimized).equals(titleText3)) {
            titleText.setTextSize(40);
        }
        clean.AdManager2.getInstance(this).preload(3);
        // Missing content still gets placeholder text, hidden with alpha 0 so the layout keeps its
        // space.
        if (TextUtils.isEmpty(contentText2)) {
            contentText.setAlpha(0);
            contentText.setText(getString(com.cleanerapp.filesgo.R.string.junk_cleaned_summary));
        } else {
            contentText.setText(contentText2);
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        if(intent==null){
            return;
        }
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        titleText3 = bundle.getString("commontransition_bottomtitle_text");
        contentText2 = bundle.getString("commontransition_bottomcontent_text");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a running share animation so it does not outlive the page.
        if (null != shareAnimator && shareAnimator.isRunning()) {
            shareAnimator.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case com.cleanerapp.filesgo.R.id.ll_share:
                // The dialog is created on the first tap and reused afterwards.
                if (shareDialog2 == null) {
                    shareDialog2 = ShareDialogFragment.newInstance();
                }
                shareDialog2.show(getSupportFragmentManager(), CommonResultActivity.class.getSimpleName());
                StatsReporter.logClick(null, "share_boost_event_weixin", null);
                break;
        }
    }

    @Override
    protected int getResultType() {
        return 307;
    }

}
