/*
 * Fills a notification-cleanup row in a result list and reports taps on the whole row. bindData
 * first puts the row in its neutral look and returns there for a card whose safe flag is set.
 * Otherwise it shows the count of cached notifications with an alert icon and tip. A click logs a
 * stats event under PageStats.pendingScene, clears that shared value, then hands the card to its
 * listener.
 */
package clean;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cleanapp.av.R;

import java.util.List;

import good.security.ResultViewHolder;
import good.security.PageStats;
import good.security.ResultCard;

public class NotificationBarResultHolder extends ResultViewHolder implements View.OnClickListener {
  private TextView titleView;
  private TextView contentView;
  private ImageView iconView;
  private TextView actionButton;
  private View tipView;
  private View shadowView;

  private ResultCard data;
  private Context context;

  public NotificationBarResultHolder(Context context, final View itemView) {
    super(itemView);
    this.context = context;
    titleView = (TextView) itemView.findViewById(R.id.tv_title);
    contentView = (TextView) itemView.findViewById(R.id.tv_desc);
    iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
    actionButton = (TextView) itemView.findViewById(com.cleanerapp.filesgo.R.id.tv_btn);
    tipView = itemView.findViewById(com.cleanerapp.filesgo.R.id.v_tip);
    shadowView = itemView.findViewById(com.cleanerapp.filesgo.R.id.iv_shadow);

    // The whole row is the click target, not only the button.
    itemView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // A click before any card is bound, or on a card without a listener, is ignored and not
    // logged.
    if (data == null || data.clickListener == null) {
      return;
    }
    reportClickAndReset();
    data.clickListener.onCardClick(data);
  }

  private void reportClickAndReset() {
    // An empty pending scene falls back to a fixed scene name. Because the value is cleared after
    // logging, only the first click after it is set carries it, and later clicks use the fallback.
    StatsReporter.logClick(PageStats.pendingScene.isEmpty() ?
            "virus_scan_result_safe_home"
            : PageStats.pendingScene, "notification_bar_cleanup", "");
    PageStats.pendingScene = "";
  }

  @Override
  public void bindData(Object object) {
    if (object == null || !(object instanceof ResultCard)) {
      return;
    }

    data = (ResultCard) object;
    // These resets run on every bind because a recycled row may still show the alert icon and tip
    // from an earlier card.
    titleView.setText(context.getString(com.lib.notification.R.string.string_notification_clean));
    actionButton.setText(context.getString(R.string.string_immediately_clean_up));
    iconView.setImageResource(com.cleanerapp.filesgo.R.drawable.common_result_list_nc_normal_icon);
    tipView.setVisibility(View.GONE);

    // Only shadowFlag 1 shows the shadow; any other value hides it with INVISIBLE, so its space is
    // kept.
    if (data.shadowFlag == 1) {
      shadowView.setVisibility(View.VISIBLE);
    } else {
      shadowView.setVisibility(View.INVISIBLE);
    }

    if (data.safe) {
      contentView.setText(com.cleanerapp.filesgo.R.string.string_result_nc_safe_text);
      return;
    }

    List<?> list = NotificationCache.getNotifications();
    if (list != null && list.size() > 0) {
      // The count is put into the HTML string as text; for example, 3 cached notifications give
      // "3".
      contentView.setText(Html.fromHtml(context.getString(com.cleanerapp.filesgo.R.string.string_result_nc_text,
          list.size() + "")));
    } else {
      contentView.setText(com.cleanerapp.filesgo.R.string.string_result_nc_safe_text);
    }

    // This runs for every card whose safe flag is clear, including when the list was empty and the
    // safe text was just set.
    iconView.setImageResource(com.cleanerapp.filesgo.R.drawable.common_result_list_nc_icon);
    tipView.setVisibility(View.VISIBLE);
  }
}
