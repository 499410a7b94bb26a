/*
 * Fills a junk-files row in a result list and logs taps on it. bindData resets the row to its
 * neutral look and returns early when the card's safe flag is set. Otherwise it compares used
 * storage with a configured percentage to choose warning or safe text, then shows the alert icon
 * and tip. A click logs a stats event under the shared PageStats.pendingScene, clears it, and
 * calls the card's listener.
 */
package clean;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cleanapp.av.R;

import good.security.ResultViewHolder;
import good.security.PageStats;
import good.security.ResultCard;

public class RubbishResultHolder extends ResultViewHolder implements View.OnClickListener {
  private TextView titleView;
  private TextView contentView;
  private ImageView iconView;
  private TextView actionButton;
  private View tipView;
  private View shadowView;

  private ResultCard data;
  private Context context;

  public RubbishResultHolder(Context context, final View itemView) {
    super(itemView);
    this.context = context;
    titleView = (TextView) itemView.findViewById(R.id.tv_title);
    contentView = (TextView) itemView.findViewById(R.id.tv_desc);
    iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
    actionButton = (TextView) itemView.findViewById(com.cleanerapp.filesgo.R.id.tv_btn);
    tipView = itemView.findViewById(com.cleanerapp.filesgo.R.id.v_tip);
    shadowView = itemView.findViewById(com.cleanerapp.filesgo.R.id.iv_shadow);

    itemView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (data == null || data.clickListener == null) {
      return;
    }
    reportClickAndReset();
    data.clickListener.onCardClick(data);
  }

  private void reportClickAndReset() {
    // Same reporting as the notification bar row but under "garbage_disposal". Both rows clear the
    // shared pending scene, so whichever row is tapped first uses it up.
    StatsReporter.logClick(PageStats.pendingScene.isEmpty() ?
            "virus_scan_result_safe_home"
            : PageStats.pendingScene, "garbage_disposal", "");
    PageStats.pendingScene = "";
  }

  @Override
  public void bindData(Object object) {
    if (object == null || !(object instanceof ResultCard)) {
      return;
    }

    data = (ResultCard) object;
    titleView.setText(context.getString(com.cleanerapp.filesgo.R.string.junk_files));
    actionButton.setText(context.getString(com.cleanerapp.filesgo.R.string.string_clean_now));
    tipView.setVisibility(View.GONE);
    iconView.setImageResource(com.cleanerapp.filesgo.R.drawable.common_result_list_rubbish_normal_icon);

    if (data.shadowFlag == 1) {
      shadowView.setVisibility(View.VISIBLE);
    } else {
      shadowView.setVisibility(View.INVISIBLE);
    }

    if (data.safe) {
      contentView.setText(com.cleanerapp.filesgo.R.string.string_result_rubbish_safe_text);
      return;
    }

    // A failure to read storage is swallowed. With no info, or a zero total, contentView is not
    // set in this bind and keeps its previous text, while the neutral icon and hidden tip stay.
    StorageInfoProvider.StorageInfo storageInfo = null;
    try {
      storageInfo = StorageInfoProvider.getStorageInfo(context);
    } catch (Exception ignore) {
    }

    if (storageInfo != null && storageInfo.stats != null) {
      long total = storageInfo.stats.total;
      long used = total - storageInfo.stats.free;
      if (total != 0) {
        // Unlike JunkFilesResultHolder, this threshold is a percent, default 60, and is divided by
        // 100 before the comparison.
        float settingPercent = ConfigReader.getFloat(context,
            "common_result_new_priority.prop", "storage_used_percent",
            60f);
        // For example, 48 of 64 units used gives 0.75, which reaches 0.60, so the warning shows;
        // 30 of 64 gives about 0.47, so the safe text shows.
        if (used / (float) total >= settingPercent / 100f) {
          contentView.setText(Html.fromHtml(context.getString(com.cleanerapp.filesgo.R.string.string_result_rubbish_text)));
        } else {
          contentView.setText(com.cleanerapp.filesgo.R.string.string_result_rubbish_safe_text);
        }
        // The alert icon and tip appear whenever total is nonzero, even if the safe text was
        // chosen just above.
        iconView.setImageResource(com.cleanerapp.filesgo.R.drawable.common_result_list_rubbish_icon);
        tipView.setVisibility(View.VISIBLE);
      }
    }
  }


}
