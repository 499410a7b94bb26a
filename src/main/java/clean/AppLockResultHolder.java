/*
 * Binds a result card that reports how many apps are locked, and passes button taps to the card's
 * listener. Only the action button listens for clicks, and onClick also checks the view id before
 * calling the listener. bindData picks one of two messages from the locked-app count, loads the
 * card image through Glide and starts the button animation.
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

import java.util.List;
import java.util.Locale;

import good.security.AnimatedButton;
import good.security.ResultCard;
import good.security.ResultViewHolder;

public class AppLockResultHolder extends ResultViewHolder implements View.OnClickListener {
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvContent;
    private AnimatedButton mBtnNow;
    private Context context;
    private ResultCard item;

    public AppLockResultHolder(Context context, View itemView) {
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
        // Taps before bindData are ignored because item is still null.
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
            mTvTitle.setText(context.getString(com.kot.applock.R.string.applock_app_name));
            List<?> lockData = PackageRemovalHandler.getLockedApps(context);
            // A null list counts as zero locked apps, so it takes the same path as an empty one.
            int lockSize = lockData == null ? 0 : lockData.size();
            // With none locked, the text names the feature. With one or more locked, it shows the
            // count (for example 4) wrapped in a red font tag that Html.fromHtml turns into styled
            // text.
            if (lockSize < 1) {
                String str = String.format(Locale.US, context.getString(R.string.result_applock_high_card),
                        context.getString(com.kot.applock.R.string.applock_app_name));
                mTvContent.setText(str);
            } else {
                String str = String.format(Locale.US, context.getString(com.kot.applock.R.string.applock_main_warning_title_close),
                        "<font color='#ED5A5A'>" + lockSize + "</font>");
                mTvContent.setText(Html.fromHtml(str));
            }
            mBtnNow.setText(context.getString(com.kot.applock.R.string.authorization_btn));
            mIvIcon.setVisibility(View.VISIBLE);
            // The image load runs only when GlideUtils accepts the context; otherwise the icon
            // stays visible with whatever drawable it already had.
            if (context != null && GlideUtils.isContextValid(context)) {
                if (mIvIcon != null) {
                    Glide.with(context).load(Integer.valueOf(R.drawable.result_applock_img)).placeholder(com.cleanapp.av.R.color.transparent).into(mIvIcon);
                }
            }

            mBtnNow.startAnim();
            mBtnNow.setDelayTime(1300L);
        }
    }
}
