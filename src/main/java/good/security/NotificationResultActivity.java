/*
 * Shows how many notifications were cleaned. The count comes from the bottom-title extra and is
 * highlighted inside a fixed message built in initViews, and getResultType reports 308.
 */
package good.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import clean.StatsReporter;

public class NotificationResultActivity extends CommonResultActivity {
    private String titleText2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatsReporter.logShow("notification_results_page","","notification_results_page");
    }

    @Override
    public void initViews() {
        textLayout.setVisibility(View.GONE);
        newContentLayout.setVisibility(View.VISIBLE);
        contentText.setMaxWidth((int) getResources().getDimension(com.cleanapp.av.R.dimen.qb_px_110));
        newImage.setImageResource(com.cleanerapp.filesgo.R.drawable.pic_shortvideo_result_top);
        String message = "已清理"+titleText2 + "条通知,试试其他功能吧";
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(com.cleanerapp.filesgo.R.color.yellow_home_top));
        // The span starts after the three-character prefix and runs one past the count, so "12"
        // gives 3 to 6: the digits and the following character. EXCLUSIVE_INCLUSIVE lets text
        // added at the span's end take the colour.
        builder.setSpan(span, 3,3 + titleText2.length() + 1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        newContentText.setText(builder);
    }

    @Override
    protected void parseIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        titleText2 = bundle.getString("commontransition_bottomtitle_text");
        sourcePage = bundle.getString("AD_FROM_SOURCE");
    }

    @Override
    protected int getResultType() {
        return 308;
    }
}
