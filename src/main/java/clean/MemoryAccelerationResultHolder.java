/*
 * Binds a memory result row that shows a safe or a warning state, and forwards taps to the card's
 * listener after reporting a statistics event. Both the whole row and the button register this
 * holder, and onClick does not check the view id, so either tap runs the same report-then-forward
 * path. bindData resets the neutral icon and hidden tip before choosing the state, and returns
 * early for safe cards.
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

public class MemoryAccelerationResultHolder extends ResultViewHolder implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvDesc;
    private ImageView ivIcon;
    private TextView btnNow;
    private Context context;
    private ResultCard item;
    private View v_tip;
    private View iv_shadow;

    public MemoryAccelerationResultHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDesc = itemView.findViewById(R.id.tv_desc);
        ivIcon = itemView.findViewById(R.id.iv_icon);
        btnNow = itemView.findViewById(com.cleanerapp.filesgo.R.id.tv_btn);
        btnNow.setOnClickListener(this);
        v_tip = itemView.findViewById(com.cleanerapp.filesgo.R.id.v_tip);
        iv_shadow = itemView.findViewById(com.cleanerapp.filesgo.R.id.iv_shadow);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (item != null && null != item.clickListener) {
            reportMemoryAccelerationClick();
            item.clickListener.onCardClick(item);
        }
    }

    /**
     * Uses PageStats.source when it is non-empty, otherwise the fixed default source. It then
     * empties the value, so the shared value is used up by one tap.
     */
    private void reportMemoryAccelerationClick() {
        StatsReporter.report(!PageStats.source.isEmpty() ? PageStats.source : "virus_scan_result_safe_home", "memory_acceleration", "");
        PageStats.source = "";
    }

    @Override
    public void bindData(Object data) {
        if (data != null && data instanceof ResultCard) {
            item = (ResultCard) data;
            tvTitle.setText(context.getString(com.cleanerapp.filesgo.R.string.junk_memory));
            btnNow.setText(context.getString(com.cleanerapp.filesgo.R.string.boost_remind_alert_btn2));
            ivIcon.setImageResource(com.cleanerapp.filesgo.R.drawable.common_result_list_memory_normal_icon);
            v_tip.setVisibility(View.GONE);
            // A shadowFlag of 1 shows the shadow; every other value makes it INVISIBLE, which
            // keeps its layout space.
            if (item.shadowFlag == 1) {
                iv_shadow.setVisibility(View.VISIBLE);
            } else {
                iv_shadow.setVisibility(View.INVISIBLE);
            }
            if (item.safe) {
                tvDesc.setText(com.cleanerapp.filesgo.R.string.string_result_boost_safe_text);
                return;
            }
            // In the warning state, the description is parsed as HTML, and the tip and the
            // alternate icon replace the neutral look set at the top.
            tvDesc.setText(Html.fromHtml(context.getString(com.cleanerapp.filesgo.R.string.string_result_boost_text)));
            ivIcon.setImageResource(com.cleanerapp.filesgo.R.drawable.common_result_list_momory_icon);
            v_tip.setVisibility(View.VISIBLE);
        }
    }
}
