/*
 * Binds a memory result card whose description switches to a usage warning when RAM usage reaches
 * a configurable threshold. Only the action button listens for clicks, and onClick forwards to the
 * card's listener after bindData has stored a card. bindData sets the default texts and reads the
 * usage ratio and threshold. It then loads the image with Glide and starts the button animation.
 */
package clean;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baselib.glidemodel.GlideUtils;
import com.bumptech.glide.Glide;
import com.cleanerapp.filesgo.R;

import java.util.Locale;

import good.security.AnimatedButton;
import good.security.ResultCard;
import good.security.ResultViewHolder;
import good.security.StorageUsageCalculator;

public class MemoryBoostCommonHolder extends ResultViewHolder implements View.OnClickListener {
    private Context context;
    private ResultCard item;
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvContent;
    private AnimatedButton mBtnNow;

    public MemoryBoostCommonHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        mTvTitle = itemView.findViewById(R.id.common_result_text_title);
        mTvContent = itemView.findViewById(R.id.common_result_text_content);
        mIvIcon = itemView.findViewById(R.id.common_result_center_iv);
        mBtnNow = itemView.findViewById(R.id.item_common_result_new_btn);
        mBtnNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_common_result_new_btn) {
            if (item != null && null != item.clickListener) {
                item.clickListener.onCardClick(item);
            }
        }
    }

    @Override
    public void bindData(Object data) {
        if (data != null && data instanceof ResultCard) {
            item = (ResultCard) data;
            mTvTitle.setText(context.getString(R.string.junk_memory));
            // This is the default description, replaced below only when usage reaches the limit.
            mTvContent.setText(context.getString(R.string.result_boostmemory_high_card));
            float ramUsage = StorageUsageCalculator.getUsageRatio(context, 1);
            // The threshold comes from config with 0.8 as the default, and a negative value also
            // falls back to 0.8. For example, with limit -1 and usage 0.85, the check is 0.85 >=
            // 0.8, so the warning shows.
            float limit = ConfigReader.getFloat(context, "common_result_priority.prop", "boost_memory_percent", 0.8f);
            if (ramUsage >= (limit < 0 ? 0.8f : limit)) {
                // The ratio is scaled by 100, so 0.85 appears as a float near 85, wrapped in a red
                // font tag that Html.fromHtml renders as styled text.
                String str = String.format(Locale.US, context.getString(R.string.boost_notification_mem_too_high),
                        "<font color='#ED5A5A'>" + (ramUsage * 100) + "</font>");
                mTvContent.setText(Html.fromHtml(str));
            }
            mBtnNow.setText(context.getString(R.string.boost_remind_alert_btn2));
            mIvIcon.setVisibility(View.VISIBLE);
            if (context != null && GlideUtils.isContextValid(context)) {
                if (mIvIcon != null) {
                    Glide.with(context).load(Integer.valueOf(R.drawable.result_boost_img)).placeholder(com.cleanapp.av.R.color.transparent).into(mIvIcon);
                }
            }
            mBtnNow.startAnim();
            mBtnNow.setDelayTime(1300L);
        }
    }
}
