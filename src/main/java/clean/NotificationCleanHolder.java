/*
 * Fills a notification-cleaning card with fixed texts and an image, and passes button clicks to
 * the card's listener. Only the button is clickable, and the bound card is used for nothing but
 * its listener. The button animation is started again on every bind.
 */
package clean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baselib.glidemodel.GlideUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.cleanerapp.filesgo.R;

import good.security.AnimatedButton;
import good.security.ResultViewHolder;
import good.security.ResultCard;

public class NotificationCleanHolder extends ResultViewHolder implements View.OnClickListener {
  private TextView titleView;
  private TextView contentView;
  private ImageView imageView;
  private AnimatedButton actionButton;

  private ResultCard data;
  private Context context;

  public NotificationCleanHolder(Context context, final View itemView) {
    super(itemView);
    this.context = context;
    titleView = (TextView) itemView.findViewById(R.id.common_result_text_title);
    contentView = (TextView) itemView.findViewById(R.id.common_result_text_content);
    imageView = (ImageView) itemView.findViewById(R.id.common_result_center_iv);
    actionButton = (AnimatedButton) itemView.findViewById(R.id.item_common_result_new_btn);
    actionButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Only the action button has this listener, so this is the one id that arrives here; with no
    // card bound yet, the click does nothing.
    switch (v.getId()) {
      case R.id.item_common_result_new_btn:
        if (data != null && data.clickListener != null) {
          data.clickListener.onCardClick(data);
        }
        break;
    }
  }

  @Override
  public void bindData(Object object) {
    if (object == null || !(object instanceof ResultCard)) {
      return;
    }
    data = (ResultCard) object;

    // All three texts come from resources and are the same whatever card is bound.
    titleView.setText(context.getString(com.lib.notification.R.string.string_notification_clean));
    contentView.setText(context.getString(com.lib.notification.R.string.string_notification_cleaner_push_info));
    actionButton.setText(context.getString(com.cleanapp.av.R.string.string_immediately_clean_up));
    imageView.setVisibility(View.VISIBLE);
    // The image loads only while GlideUtils accepts the context; otherwise the view is made
    // visible but keeps whatever it showed before. The transparent placeholder leaves it blank
    // until the image arrives.
    if (context != null && GlideUtils.isContextValid(context) && imageView != null) {
      RequestBuilder<Drawable> builder =
          Glide.with(context).load(R.drawable.result_notification_img)
              .placeholder(com.cleanapp.av.R.color.transparent);
      builder.into(imageView);
    }
    actionButton.startAnim();
    actionButton.setDelayTime(1300);
  }
}
