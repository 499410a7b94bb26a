/*
 * Shows the result page after a chat-app cleanup. parseIntent fills the summary title, the size
 * text and the source page from the launching intent's extras. initViews then uses those fields to
 * tint the page by source and build a highlighted summary sentence, and getResultType maps the
 * same source to a numeric result type. A share entry is shown when a config flag allows it, and
 * tapping it opens one lazily created share dialog and logs an event.
 */
package good.security;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import clean.ConfigReader;
import clean.ShareDialogFragment;
import clean.StatsReporter;

import com.airbnb.lottie.LottieAnimationView;

public class CleanResultActivity2 extends CommonResultActivity {

    private ObjectAnimator animator;
    private String titleText5;
    private String sizeText;
    private ShareDialogFragment shareDialog4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatsReporter.logPageView("memory_results_page", "", "memory_results_page");
        // The fallback value is "1", so the share entry appears unless the config file or key
        // holds some other value.
        if ("1".equals(ConfigReader.getString(this, "common_result_priority.prop", "share_clean_event_weixin", "1"))) {
            findViewById(com.cleanerapp.filesgo.R.id.ll_share).setVisibility(View.VISIBLE);
            findViewById(com.cleanerapp.filesgo.R.id.ll_share).setOnClickListener(this);
            ((LottieAnimationView) findViewById(com.cleanerapp.filesgo.R.id.lav_share)).playAnimation();
        }
    }

    @Override
    public void initViews() {
        textLayout.setVisibility(View.GONE);
        newContentLayout.setVisibility(View.VISIBLE);
        contentText.setMaxWidth((int) getResources().getDimension(com.cleanapp.av.R.dimen.qb_px_110));
        newImage.setImageResource(com.cleanerapp.filesgo.R.drawable.pic_shortvideo_result_top);
        // sourcePage must already be set here. A source outside these four leaves the layout's own
        // background colors in place.
        if (sourcePage.equals("WEIXIN_CLEAN_Page")) {
            newContentLayout.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_00b455));
            rootView.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_00b455));
        } else if (sourcePage.equals("QQ_CLEAN_Page")) {
            newContentLayout.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_4C84FF));
            rootView.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_4C84FF));
        } else if (sourcePage.equals("from_whatsapp_clean")) {
            newContentLayout.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_00b455));
            rootView.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_00b455));
        } else if (sourcePage.equals("from_facebook_clean")) {
            newContentLayout.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_4C84FF));
            rootView.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_4C84FF));
        }
        // A missing or empty size (for example when parseIntent found no extras) falls back to a
        // fixed string instead of the built sentence.
        if (TextUtils.isEmpty(sizeText)) {
            newContentText.setText(com.cleanerapp.filesgo.R.string.string_result_boost_safe_text2);
        } else {
            String start = "已清理" + titleText5 + "垃圾文件，释放";
            String end = sizeText + "%内存";
            SpannableStringBuilder builder = new SpannableStringBuilder(start + end);
            // The prefix "已清理" is three characters, so this span covers exactly titleText5. For
            // example, a title of "12MB" is tinted over characters 3 to 7.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(com.cleanerapp.filesgo.R.color.color_ffd25a)), 3, titleText5.length() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The extra +1 pulls the "%" that follows sizeText into the highlight. For example, a
            // size of "35" tints the three characters "35%" starting at start.length().
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(com.cleanerapp.filesgo.R.color.color_ffd25a)), start.length(), start.length() + sizeText.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            newContentText.setText(builder);
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // With no extras all three fields stay null, and the sourcePage checks in initViews and
        // getResultType need a non-null value.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        titleText5 = extras.getString("commontransition_bottomtitle_text");
        sizeText = extras.getString("commontransition_bottomcontent_text");
        sourcePage = extras.getString("AD_FROM_SOURCE");
    }

    @Override
    protected int getResultType() {
        // The same four sources as initViews, each mapped to its own type. Anything else gets 507,
        // the same as the WeChat page.
        if (sourcePage.equals("WEIXIN_CLEAN_Page")) {
            return 507;
        } else if (sourcePage.equals("QQ_CLEAN_Page")) {
            return 511;
        } else if (sourcePage.equals("from_whatsapp_clean")) {
            return 513;
        } else if (sourcePage.equals("from_facebook_clean")) {
            return 514;
        }
        return 507;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == com.cleanerapp.filesgo.R.id.ll_share) {
            // The dialog is created on the first tap and reused for later taps.
            if (shareDialog4 == null) {
                shareDialog4 = ShareDialogFragment.newInstance();
            }
            shareDialog4.show(getSupportFragmentManager(), CommonResultActivity.class.getSimpleName());
            StatsReporter.logEvent(
                    null,
                    "share_boost_event_weixin",
                    null
            );
        }
    }
}
