/*
 * Binds a result card with fixed title, description and button text, a Glide-loaded image and an
 * animated action button. Only the button is registered for clicks, and onClick forwards to the
 * card's listener once bindData has stored a card that has one. bindData ignores null data and
 * objects that are not result cards, which leaves the views unchanged.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baselib.glidemodel.GlideUtils;
import com.bumptech.glide.Glide;
import com.cleanerapp.filesgo.R;

import good.security.AnimatedButton;
import good.security.ResultCard;
import good.security.ResultViewHolder;

public class BatteryResultHolder extends ResultViewHolder implements View.OnClickListener {
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvContent;
    private AnimatedButton mBtnNow;
    private Context context;
    private ResultCard item;

    public BatteryResultHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        mTvTitle = (TextView) itemView.findViewById(R.id.common_result_text_title);
        mTvContent = (TextView) itemView.findViewById(R.id.common_result_text_content);
        mIvIcon = (ImageView) itemView.findViewById(R.id.common_result_center_iv);
        mBtnNow = (AnimatedButton) itemView.findViewById(R.id.item_common_result_new_btn);

        mBtnNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id check limits forwarding to the action button. Taps before bindData do nothing
        // because item is null.
        if (v.getId() == R.id.item_common_result_new_btn) {
            if (item != null && null != item.clickListener) {
                item.clickListener.onCardClick(item);
            }
        }

    }

    @Override
    public void bindData(Object data) {
        if (data != null && data instanceof ResultCard) {
            // The card is stored so that a later tap forwards this card to its own listener.
            item = (ResultCard) data;
            mTvTitle.setText(context.getString(R.string.name_battery_save));
            mTvContent.setText(context.getString(R.string.string_battery_tips_desc));
            mBtnNow.setText(context.getString(R.string.string_save_power));
            mIvIcon.setVisibility(View.VISIBLE);
            // Loading runs only when GlideUtils accepts the context, with a transparent
            // placeholder shown until the drawable arrives.
            if (context != null && GlideUtils.isContextValid(context)) {
                if (mIvIcon != null) {
                    Glide.with(context).load(Integer.valueOf(R.drawable.battery_saver_result)).placeholder(com.cleanapp.av.R.color.transparent).into(mIvIcon);
                }
            }
            mBtnNow.startAnim();
            mBtnNow.setDelayTime(1300L);
        }
    }
}
