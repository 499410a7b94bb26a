/*
 * Binds a result row that sums up the device's scan state, and sends taps on the whole row to the
 * card's listener. The constructor looks up the row's views and registers the holder as the row's
 * click listener. onClick ignores taps until bindData has stored a card. Each counted tap first
 * reports a statistics event using the shared PageStats.source value, then clears that value, and
 * only then calls the card's own click listener.
 */
package clean;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cleanapp.av.R;

import good.security.PageStats;
import good.security.ResultCard;
import good.security.ResultViewHolder;

public class AntivirusResultHolder extends ResultViewHolder implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvDesc;
    private ImageView ivIcon;
    private TextView btnNow;
    private Context context;
    /**
     * The card last passed to bindData; it stays null until then, which makes onClick do nothing.
     */
    private ResultCard item;
    private View v_tip;
    private View iv_shadow;

    public AntivirusResultHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDesc = itemView.findViewById(R.id.tv_desc);
        ivIcon = itemView.findViewById(R.id.iv_icon);
        btnNow = itemView.findViewById(com.cleanerapp.filesgo.R.id.tv_btn);

        v_tip = itemView.findViewById(com.cleanerapp.filesgo.R.id.v_tip);
        iv_shadow = itemView.findViewById(com.cleanerapp.filesgo.R.id.iv_shadow);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (item != null && null != item.clickListener) {
            reportAntivirusClick();
            item.clickListener.onCardClick(item);
        }
    }

    /**
     * Reports with PageStats.source when it is non-empty, otherwise with the fixed default source.
     * Clearing it afterwards means a source set before a tap applies to that one tap only.
     */
    private void reportAntivirusClick() {
        StatsReporter.report(!PageStats.source.isEmpty() ? PageStats.source : "virus_scan_result_safe_home", "virus_detection", "");
        PageStats.source = "";
    }

    @Override
    public void bindData(Object data) {
        if (data != null && data instanceof ResultCard) {
            item = (ResultCard) data;
            tvTitle.setText(context.getString(R.string.av_app_name));
            // This is the default button text; the level branches below replace it.
            btnNow.setText(context.getString(R.string.string_scan_now));
            if (item.shadowFlag == 1) {
                iv_shadow.setVisibility(View.VISIBLE);
            } else {
                iv_shadow.setVisibility(View.INVISIBLE);
            }
            // Safe cards stop here with the fixed safe text, so the scan status and threat count
            // are never read for them.
            if (item.safe) {
                tvDesc.setText(com.cleanerapp.filesgo.R.string.string_result_antivrus_safe_text);
                return;
            }
            int level = AntivirusModule.getScanStatus(context);
            int threat = ThreatStore.getThreatCount(context);
            // pending threats turn these states into the danger state
            if ((level == 1 || level == 2 || level == 5) && threat > 0) {
                level = 4;
            }
            // Worked case: status 2 with 3 stored threats becomes 4 and lands in the 3/4 branch.
            // Levels not listed leave the description and the default button text as set above.
            switch (level) {
                case 3:
                case 4:
                    // The count shown adds pending items to the stored threats; for example, 2
                    // stored and 1 pending shows 3. The number is passed as a string into the
                    // formatted HTML text.
                    int todayThreat = ThreatStore.getThreatCount(context) + AntivirusModule.getPendingCount();
                    tvDesc.setText(Html.fromHtml(context.getString(com.cleanerapp.filesgo.R.string.string_result_antivrus_text, todayThreat + "")));
                    btnNow.setText(context.getString(com.cleanerapp.filesgo.R.string.string_resolve_immediately));
                    break;
                case 0:
                    tvDesc.setText(context.getString(com.cleanerapp.filesgo.R.string.result_antivirus_low_safe));
                    btnNow.setText(context.getString(com.cleanerapp.filesgo.R.string.string_resolve_immediately));
                    break;
                case 6:
                    tvDesc.setText(context.getString(com.cleanerapp.filesgo.R.string.result_antivirus_low_safe));
                    btnNow.setText(context.getString(com.cleanerapp.filesgo.R.string.string_resolve_immediately));
                    break;
            }
        }
    }
}
