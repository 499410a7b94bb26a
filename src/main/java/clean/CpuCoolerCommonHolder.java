/*
 * Binds a result card with fixed cooling title, description and button text, a Glide-loaded image
 * and an animated action button. The constructor finds the views and registers only the button as
 * a click target. onClick forwards a tap to the card's listener once a card with a listener has
 * been bound. bindData ignores data that is null or not a result card, so the views keep their
 * earlier content.
 */
package clean;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baselib.glidemodel.GlideUtils;
import com.bumptech.glide.Glide;
import com.cleanerapp.filesgo.R;

import good.security.AnimatedButton;
import good.security.ResultCard;
import good.security.ResultViewHolder;

public class CpuCoolerCommonHolder extends ResultViewHolder implements View.OnClickListener {
    private FrameLayout mFlCenter;
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvContent;
    private AnimatedButton mBtnNow;
    private Context context;
    private ResultCard item;

    public CpuCoolerCommonHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        mFlCenter = (FrameLayout) itemView.findViewById(R.id.common_result_center_fl);
        mTvTitle = (TextView) itemView.findViewById(R.id.common_result_text_title);
        mTvContent = (TextView) itemView.findViewById(R.id.common_result_text_content);
        mIvIcon = (ImageView) itemView.findViewById(R.id.common_result_center_iv);
        mBtnNow = (AnimatedButton) itemView.findViewById(R.id.item_common_result_new_btn);

        mBtnNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_common_result_new_btn) {
            // Both checks guard the listener call: nothing happens before bindData stores a card,
            // or when the card has no listener.
            if (item != null) {
                if (null != item.clickListener) {
                    item.clickListener.onCardClick(item);
                }
            }
        }
    }

    @Override
    public void bindData(Object data) {
        if (data != null && data instanceof ResultCard) {
            item = (ResultCard) data;
            mTvTitle.setText(context.getString(R.string.cpu_cooler));
            mTvContent.setText(context.getString(R.string.notification_cpu_temp_ticker));
            mIvIcon.setVisibility(View.VISIBLE);
            // The image is requested only when GlideUtils accepts the context; the transparent
            // placeholder fills the view until the image loads.
            if (context != null && GlideUtils.isContextValid(context)) {
                if (mIvIcon != null) {
                    Glide.with(context).load(Integer.valueOf(R.drawable.pic_cpucool_result)).placeholder(com.cleanapp.av.R.color.transparent).into(mIvIcon);
                }
            }
            mBtnNow.setText(context.getString(R.string.cool_down));
            mBtnNow.startAnim();
            mBtnNow.setDelayTime(1300L);


        }
    }
}
