/*
 * Fills a junk-files result card and passes its button click to the card's listener. bindData sets
 * a fixed title, image and button text, then chooses the body text in three steps, each of which
 * may overwrite the one before: the scan-and-clean text, the never-cleaned text when no last clean
 * time is recorded, and a red-highlighted warning when used storage reaches a configured fraction.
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
import good.security.ResultViewHolder;
import good.security.ResultCard;

public class JunkFilesResultHolder extends ResultViewHolder implements View.OnClickListener {
  private TextView titleView;
  private TextView contentView;
  private AnimatedButton actionButton;

  private ImageView phoneImageView;

  private ResultCard data;
  private Context context;

  public JunkFilesResultHolder(Context context, final View itemView) {
    super(itemView);
    this.context = context;
    titleView = (TextView) itemView.findViewById(R.id.common_result_text_title);
    contentView = (TextView) itemView.findViewById(R.id.common_result_text_content);
    actionButton = (AnimatedButton) itemView.findViewById(R.id.item_common_result_new_btn);
    phoneImageView = (ImageView) itemView.findViewById(R.id.common_result_center_phone);
    actionButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Only the action button has this holder as its listener. It passes on the card stored by the
    // latest bindData, and does nothing before a card is bound.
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

    titleView.setText(context.getString(R.string.junk_files));
    if (context != null && GlideUtils.isContextValid(context)) {
      if (phoneImageView != null) {
        Glide.with(context)
            .load(R.drawable.result_rubbish_img)
            .into(phoneImageView);
      }
    }
    contentView.setText(context.getString(R.string.result_rubbish_scanclean_card));
    actionButton.setText(context.getString(R.string.string_clean_now));
    actionButton.startAnim();
    actionButton.setDelayTime(1300);
    // -1 is passed as the default and tested below, so with no recorded clean the row shows the
    // never-cleaned text.
    long lastCleanedTime = SystemStateChecker.getLastCleanTime(context, -1);
    if (lastCleanedTime == -1) {
      contentView.setText(context.getString(R.string.result_rubbish_never_card));
    }

    StorageInfoProvider.StorageInfo storageInfo = null;
    // Any exception while reading storage leaves storageInfo null and skips the warning, so
    // whichever text was set above stays.
    try {
      storageInfo = StorageInfoProvider.getStorageInfo(context);
    } catch (Exception ex) {
      // no storage info, keep the default text
    }
    if (storageInfo != null && storageInfo.stats != null) {
      long total = storageInfo.stats.total;
      long used = total - storageInfo.stats.free;
      if (total != 0) {
        // This threshold is a fraction, default 0.80, and is compared directly with the used
        // fraction below.
        float settingPercent =
            ConfigReader.getFloat(
                context,
                "common_result_priority.prop",
                "storage_used_percent",
                0.80f);
        // The cast to float keeps long division from truncating the ratio to 0. For example, 48 of
        // 64 units used gives 0.75, which is under the 0.80 default, so no warning is shown.
        float usedPercent = used / (float) total;
        String format = context.getString(R.string.result_rubbish_haverubbish_card);
        // The threshold is shown as a percent: it is multiplied by 100 and appended as float text
        // inside a red font tag, so 0.5 would read 50.0.
        String result =
            String.format(Locale.US, format, "<font color='#ED5A5A'>" + settingPercent * 100 + "</font>");
        if (usedPercent >= settingPercent) {
          contentView.setText(Html.fromHtml(result));
        }
      }
    }
  }
}
