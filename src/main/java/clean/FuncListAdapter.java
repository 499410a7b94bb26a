/*
 * Drives a RecyclerView list of feature shortcuts in which each entry is an Integer id.
 * getViewType sorts ids into titles, feature rows, a native ad row and a boost ad row,
 * onCreateHolder inflates the matching layout, and bindItem sends each id to its own binder.
 * Feature binders set a label and an icon, and most show a red dot when their preference flag is
 * unset and redDotType equals that row's number. setNativeAd, setBoostAd and removeBoostAd insert
 * or remove ad ids in the shared data list and then notify, so the ad fields and the list change
 * together.
 */
package clean;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.apusapps.cnlibs.ads.i;
import com.cleanapp.av.R;
import com.cleanerapp.filesgo.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The data list holds item ids, not models, so the id's position in the list alone decides where a
 * row appears.
 */
public class FuncListAdapter extends BaseRecyclerAdapter2<Integer, ViewHolder> {

    /**
     * A value of 0 or less hides the CPU temperature badge; only values above 0 show it.
     */
    private float cpuTemperature = 0;

    /**
     * Set before each dispatch in bindItem, so bindAdvancedFeature sees its own id, 111, here.
     */
    private int lastItemType = -1;
    /**
     * Collects at most the first label view bound for the advanced feature row, because the add
     * only runs while the list is empty.
     */
    private List<TextView> privacyViews = new ArrayList<>();

    /**
     * Picks which feature row may show a red dot: 1 memory, 2 junk, 3 full scan, battery and short
     * video, 4 app lock, 5 uninstall, 6 APK junk, 7 virus update, 8 reset, 10 update, 11 activity.
     */
    private int redDotType;

    /**
     * The ad bound into row id 301; setNativeAd keeps this field and the 301 entry in step.
     */
    private org.lorvaria.mediation.openapi.AdResponse nativeAd;

    /**
     * Read only by bindAdSlot for row id 119; setBoostAd keeps this field and the 119 entry in
     * step.
     */
    private i boostAd;

    /**
     * The list passed here is the one that the ad setters later change in place through getData().
     */
    public FuncListAdapter(List<Integer> list, int type) {
        super(list);
        redDotType = type;
    }

    @Override
    protected void bindItem(ViewHolder holder, Integer item) {
        // A null id leaves lastItemType unchanged, but the switch below still unboxes the value.
        if (null != item) {
            lastItemType = item;
        }
        // item ids: 1-3 are section titles, 301 is the native ad, 119 the boost ad slot
        switch (item) {
            case 1:
                holder.setTextRes(R.id.tv_title, com.cleanerapp.filesgo.R.string.string_phone_optimize);
                break;
            case 3:
                holder.setTextRes(R.id.tv_title, com.cleanerapp.filesgo.R.string.string_func_common);
                break;
            case 2:
                holder.setTextRes(R.id.tv_title, com.cleanerapp.filesgo.R.string.string_func_recommend);
                break;
            case 102:
                bindMemory(holder);
                break;
            case 104:
                bindJunkFiles(holder);
                break;
            case 118:
                bindWallpaper(holder);
                break;
            case 106:
                bindAppLock(holder);
                break;
            case 110:
                bindReset(holder);
                break;
            case 101:
                bindCpuCooler(holder);
                break;
            case 105:
                bindFullScan(holder);
                break;
            case 109:
                bindVirusUpdate(holder);
                break;
            case 107:
                bindUninstall(holder);
                break;
            case 108:
                bindApkJunk(holder);
                break;
            case 111:
                bindAdvancedFeature(holder);
                break;
            case 301:
                bindNativeAd(holder);
                break;
            case 116:
                bindBattery(holder);
                break;
            case 103:
                bindNotificationClean(holder);
                break;
            case 114:
                bindFiction(holder);
                break;
            case 115:
                bindActivity(holder);
                break;
            case 113:
                bindUpdate(holder);
                break;
            case 120:
                bindShortVideo(holder);
                break;
            case 121:
                bindWifiSecurity(holder);
                break;
            case 119:
                bindAdSlot(holder);
                break;
            case 122:
                bindVideoCompress(holder);
                break;
            case 123:
                bindImageCompress(holder);
                break;
            case 129:
                bindVideoRecycle(holder);
                break;
            case 125:
                bindPrivateImage(holder);
                break;
            case 124:
                bindImageRecycle(holder);
                break;
            default:
                break;
        }
    }

    /**
     * This binder and the four after it only set a label and an icon, with no badge logic.
     */
    private void bindImageRecycle(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.string_func_image_recycle_label);
        holder.setImageResource(com.cleanerapp.filesgo.R.id.iv_func, com.cleanerapp.filesgo.R.drawable.image_recycle_icon);
    }

    private void bindPrivateImage(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.string_private_image);
        holder.setImageResource(com.cleanerapp.filesgo.R.id.iv_func, com.cleanerapp.filesgo.R.drawable.image_private_icon);
    }

    private void bindVideoRecycle(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.string_func_video_recycle_label);
        holder.setImageResource(com.cleanerapp.filesgo.R.id.iv_func, com.cleanerapp.filesgo.R.drawable.func_ic_video_recycle);
    }

    private void bindImageCompress(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.img_compress);
        holder.setImageResource(com.cleanerapp.filesgo.R.id.iv_func, com.cleanerapp.filesgo.R.drawable.ic_func_compress);
    }

    private void bindVideoCompress(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.video_compress);
        holder.setImageResource(com.cleanerapp.filesgo.R.id.iv_func, com.cleanerapp.filesgo.R.drawable.ic_func_video_compress);
    }

    /**
     * With no boost ad set, the row keeps whatever its recycled view last showed.
     */
    private void bindAdSlot(ViewHolder holder) {
        if (boostAd == null){
            return;
        }

        boostAd.d().a((ViewGroup) holder.itemView)
                .a(R.id.item_value_TextView)
                .c(R.id.item_icon_ImageView)
                .a();
    }

    /** Where a native ad's parts go in the ad row layout_func_ad. */
    static org.lorvaria.mediation.openapi.AdViewParams nativeAdParams(ViewGroup adView) {
        return new org.lorvaria.mediation.openapi.AdViewParams.Builder(adView)
                .setWidth(R.id.tv_native_ad_title)
                .setHeight(R.id.tv_native_ad_desc)
                .setPaddingTop(com.cleanerapp.filesgo.R.id.logo)
                .setAdFlags(R.id.iv_native_image)
                .setPaddingLeft(R.id.btn_native_creative)
                .setPaddingBottom(R.id.ads_choice)
                .setPaddingRight(R.id.img_native_dislike)
                .build();
    }

    /**
     * Binds the ad views only while the ad is not destroyed, but the event listener is attached on
     * every bind either way.
     */
    private void bindNativeAd(final ViewHolder holder) {
        if(!nativeAd.isDestroyed()){
            org.lorvaria.mediation.openapi.AdViewParams params = nativeAdParams((ViewGroup) holder.itemView);
            nativeAd.bind(params);

            // The dislike view is looked up because the layout may not contain it; its visibility
            // comes from VisibilityHelper.
            if(holder.itemView.findViewById(R.id.img_native_dislike)!=null){
                holder.itemView.findViewById(R.id.img_native_dislike).setVisibility(VisibilityHelper.getDislikeVisibility());
            }
        }
        // Each rebind replaces the previous listener, so shown and clicked events are logged once
        // for each display and not once for each bind.
        nativeAd.setEventListener(new AdCallback2() {
            @Override
            public void onAdShown() {
                StatsReporter.logShow("applock_unlock_ad", "AD", "");
            }

            @Override
            public void onAdClicked() {
                StatsReporter.logClick("", "applock_unlock_ad", "AD", "");
            }

            @Override
            public void onAdClosed() {
                // Clearing the ad also removes id 301 from the list and refreshes it, so the ad
                // row disappears once the ad is closed.
                setNativeAd(null);
            }
        });
    }

    /**
     * Sets the icon as the top compound drawable of the label, not through iv_func, so this row
     * uses the label-only layout views.
     */
    private void bindMemory(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.junk_memory);
        ((TextView)holder.getView(com.cleanerapp.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.cleanerapp.filesgo.R.drawable.ic_func_boost, 0, 0);

        // Example: with redDotType 1 and the memory flag never saved (read as false), the dot
        // shows; once the flag is true, or with any other type, it is hidden.
        if(!PrefUtils.getBoolean(context, "sp_key_fun_memory_red_dot", false) && 1 == redDotType){
            showRedDot(holder, true);
        }else {
            showRedDot(holder, false);
        }
    }

    private void bindJunkFiles(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.junk_files);
        ((TextView)holder.getView(com.cleanerapp.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.cleanerapp.filesgo.R.drawable.ic_func_junk, 0, 0);
        // The same rule as memory, keyed to redDotType 2.
        if(!PrefUtils.getBoolean(context, "sp_key_fun_rublish_red_dot", false) && 2 == redDotType){
            showRedDot(holder, true);
        }else {
            showRedDot(holder, false);
        }
    }

    private void bindFullScan(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, R.string.string_av_full_scan);
        holder.setImageResource(com.cleanerapp.filesgo.R.id.iv_func, com.cleanerapp.filesgo.R.drawable.ic_func_scan);
        if(!PrefUtils.getBoolean(context, "sp_key_fun_scan_red_dot", false) && 3 == redDotType){
            showRedDot(holder, true);
        }else {
            showRedDot(holder, false);
        }
    }

    private void bindBattery(final ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.name_battery_save);
        holder.setImageResource(com.cleanerapp.filesgo.R.id.iv_func, com.cleanerapp.filesgo.R.drawable.ic_func_battery);
        // Type 3 is shared with full scan and short video, so all three rows can show a dot at
        // once, each gated by its own flag.
        if(!PrefUtils.getBoolean(context, "sp_key_fun_battery_red_dot", false) && 3 == redDotType){
            showRedDot(holder, true);
        }else {
            showRedDot(holder, false);
        }
    }

    private void bindReset(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.string_app_reset);
        holder.setImageResource(com.cleanerapp.filesgo.R.id.iv_func, com.cleanerapp.filesgo.R.drawable.ic_func_reset);

        if(!PrefUtils.getBoolean(context, "sp_key_fun_reset_red_dot", false) && 8 == redDotType){
            showRedDot(holder, true);
        }else {
            showRedDot(holder, false);
        }
    }

    private void bindWallpaper(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.mobile_wallpaper);
        ((TextView) holder.getView(com.cleanerapp.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.cleanerapp.filesgo.R.drawable.ic_func_wallpaper, 0, 0);
    }

    private void bindApkJunk(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, R.string.junk_apk);
        holder.setImageResource(com.cleanerapp.filesgo.R.id.iv_func, com.cleanerapp.filesgo.R.drawable.ic_func_unused);

        // Reads the same preference key as bindFiction, so one stored flag governs the dot on both
        // rows.
        if(!PrefUtils.getBoolean(context, "sp_key_fun_fiction_red_dot", false) && 6 == redDotType){
            showRedDot(holder, true);
        }else {
            showRedDot(holder, false);
        }
    }

    private void bindVirusUpdate(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, R.string.string_av_update_db);
        holder.setImageResource(com.cleanerapp.filesgo.R.id.iv_func, com.cleanerapp.filesgo.R.drawable.ic_func_av_update);

        if(!PrefUtils.getBoolean(context, "sp_key_fun_virus_red_dot", false) && 7 == redDotType){
            showRedDot(holder, true);
        }else {
            showRedDot(holder, false);
        }
    }

    private void bindUninstall(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.string_app_uninstall);
        holder.setImageResource(com.cleanerapp.filesgo.R.id.iv_func, com.cleanerapp.filesgo.R.drawable.ic_func_uninstall);
        if(!PrefUtils.getBoolean(context, "sp_key_fun_uninstall_red_dot", false) && 5 == redDotType){
            showRedDot(holder, true);
        }else {
            showRedDot(holder, false);
        }
    }

    private void bindAppLock(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.kot.applock.R.string.applock_app_name);
        holder.setImageResource(com.cleanerapp.filesgo.R.id.iv_func, com.cleanerapp.filesgo.R.drawable.ic_func_av_applock);

        if(!PrefUtils.getBoolean(context, "sp_key_fun_app_red_dot", false) && 4 == redDotType){
            showRedDot(holder, true);
        }else {
            showRedDot(holder, false);
        }
    }

    private void bindShortVideo(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.string_short_video_name);
        holder.setImageResource(com.cleanerapp.filesgo.R.id.iv_func, com.cleanerapp.filesgo.R.drawable.ic_func_short_video);

        if(!PrefUtils.getBoolean(context, "sp_key_fun_short_video_dot", false) && 3 == redDotType){
            showRedDot(holder, true);
        }else {
            showRedDot(holder, false);
        }
    }

    private void bindUpdate(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, R.string.string_update);
        holder.setImageResource(com.cleanerapp.filesgo.R.id.iv_func, com.cleanerapp.filesgo.R.drawable.ic_func_update);

        if(!PrefUtils.getBoolean(context, "sp_key_fun_update_red_dot", false) && 10 == redDotType){
            showRedDot(holder, true);
        }else {
            showRedDot(holder, false);
        }
    }

    private void bindWifiSecurity(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.guardian.wifi.R.string.string_wifi_security);
        holder.setImageResource(com.cleanerapp.filesgo.R.id.iv_func, com.cleanerapp.filesgo.R.drawable.ic_func_wifi);
    }

    private void bindActivity(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.lib.notification.R.string.fun_activity_title);
        ((TextView) holder.getView(com.cleanerapp.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.cleanerapp.filesgo.R.drawable.fun_activity, 0, 0);

        if(!PrefUtils.getBoolean(context, "sp_key_fun_activity_red_dot", false) && 11 == redDotType){
            showRedDot(holder, true);
        }else {
            showRedDot(holder, false);
        }
    }

    private void bindFiction(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.lib.notification.R.string.fun_fiction_title);
        ((TextView) holder.getView(com.cleanerapp.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.cleanerapp.filesgo.R.drawable.fun_fiction, 0, 0);

        // Unlike the other rows, this dot ignores redDotType and shows whenever the flag is false.
        if(!PrefUtils.getBoolean(context, "sp_key_fun_fiction_red_dot", false)){
            showRedDot(holder, true);
        } else {
            showRedDot(holder, false);
        }

    }

    /**
     * Fills the advanced feature row from the config file advance_feature_card.prop, choosing
     * label text by locale, an icon from config or a bundled fallback, and adding a "HOT" badge
     * once per item view.
     */
    private void bindAdvancedFeature(final ViewHolder holder) {

        String iconFileName = ConfigReader.getString(AppContext.getContext(),
                "advance_feature_card.prop", "test_icon", null);
        // Locale.toString includes the script, for example "zh_CN_#Hans", which the Hans check
        // below depends on.
        String local = local = Locale.getDefault().toString();
        String country;

        String language = Locale.getDefault().getLanguage();
        country = context.getResources().getConfiguration().locale.getCountry();

        String ruleDesc;
        // Example: language "zh" with locale "zh_CN_#Hans" reads test_name; "zh_TW" has no Hans,
        // so it reads test_tw_name; every non-Chinese language reads test_name.
        if (!TextUtils.isEmpty(language)
                && "zh".equals(language)
                && !TextUtils.isEmpty(local)) {
            if (local.contains("Hans")) {
                ruleDesc = ConfigReader.getString(AppContext.getContext(),
                        "advance_feature_card.prop", "test_name", null);
            } else {
                ruleDesc = ConfigReader.getString(AppContext.getContext(),
                        "advance_feature_card.prop", "test_tw_name", null);
            }

        } else {
            ruleDesc = ConfigReader.getString(AppContext.getContext(),
                    "advance_feature_card.prop", "test_name", null);
        }

        TextView privacyView = ((TextView) holder.getView(com.cleanerapp.filesgo.R.id.tv_func));
        if (privacyViews.size() == 0 && lastItemType == 111) {
            privacyViews.add(privacyView);
        }

        // The config icon name only decides whether App.drawable may be used; the bundled
        // ic_privacy icon is the fallback when the name is empty or App.drawable is null.
        if (TextUtils.isEmpty(iconFileName)) {
            ((TextView) holder.getView(com.cleanerapp.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.cleanerapp.filesgo.R.drawable.ic_privacy, 0, 0);
        } else {
            if (App.drawable == null) {
                ((TextView) holder.getView(com.cleanerapp.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.cleanerapp.filesgo.R.drawable.ic_privacy, 0, 0);
            } else {
                ((TextView) holder.getView(com.cleanerapp.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(null, App.drawable, null, null);
            }
        }

        // An empty or missing config name falls back to a string resource.
        if (TextUtils.isEmpty(ruleDesc)) {
            holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.lib.notification.R.string.pricy_safe);
        } else {
            // Example: a 10-character name becomes its first 8 characters plus "...", 11
            // characters in all.
            if (ruleDesc.length() > 8) {
                holder.setText(com.cleanerapp.filesgo.R.id.tv_func, ruleDesc.substring(0, 8) + "...");
            } else {
                holder.setText(com.cleanerapp.filesgo.R.id.tv_func, ruleDesc);
            }

        }

        TextView tvPrivacyTemp = (TextView) holder.getView(com.cleanerapp.filesgo.R.id.drawer_item_pricy_temp);
        // Recycled item views already hold the badge, found by its id, so it is built and added
        // only on the first bind of each view.
        if (null == tvPrivacyTemp) {
            tvPrivacyTemp = new TextView(context);
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

            layoutParams.setMargins(DisplayUtils.dp2px(context, 15), DisplayUtils.dp2px(context, 5), 0, 0);
            tvPrivacyTemp.setPadding(DisplayUtils.dp2px(context, 5), DisplayUtils.dp2px(context, 1), DisplayUtils.dp2px(context, 5), DisplayUtils.dp2px(context, 1));
            tvPrivacyTemp.setId(com.cleanerapp.filesgo.R.id.drawer_item_pricy_temp);
            tvPrivacyTemp.setBackgroundResource(com.cleanerapp.filesgo.R.drawable.pricy_bg_red);
            tvPrivacyTemp.setTextColor(ContextCompat.getColor(context, R.color.color_white));
            tvPrivacyTemp.setText("HOT");
            tvPrivacyTemp.setTextSize(7);
            ((ViewGroup) holder.itemView).addView(tvPrivacyTemp, layoutParams);
        }

        // This event is logged on every bind of the row, including rebinds after scrolling or
        // notify calls.
        StatsReporter.logCardEvent("card", "", "nametest", "AdvancedFeatures");
    }


    /**
     * This row uses a "new" label instead of the red dot and ignores redDotType.
     */
    private void bindNotificationClean(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.lib.notification.R.string.string_notification_clean);
        holder.setImageResource(com.cleanerapp.filesgo.R.id.iv_func, com.cleanerapp.filesgo.R.drawable.ic_func_nc);

        long notificationCleanType = AppContext.getNotificationCleanType();

        // The label shows only when the first-entry flag is unset, the notification cleaner is
        // disabled and the clean type is 0 or 40; otherwise both markers are hidden.
        if (!PrefUtils.getBoolean(context, "first_enter_nc_func", false)
                && !NotificationCleaner.isEnabled(context) && (notificationCleanType == 0 || 40 == notificationCleanType)
                ) {
            holder.setVisible(com.cleanerapp.filesgo.R.id.tv_new_dot, true);
            holder.setVisible(com.cleanerapp.filesgo.R.id.view_red_dot, false);
        } else {
            holder.setVisible(com.cleanerapp.filesgo.R.id.tv_new_dot, false);
            holder.setVisible(com.cleanerapp.filesgo.R.id.view_red_dot, false);
        }
    }

    /**
     * Each call always hides the "new" label, so a row never shows both markers; flag only toggles
     * the red dot.
     */
    private void showRedDot(ViewHolder holder, boolean flag) {
        if (flag) {
            holder.setVisible(com.cleanerapp.filesgo.R.id.tv_new_dot, false);
            holder.setVisible(com.cleanerapp.filesgo.R.id.view_red_dot, true);

        } else {
            holder.setVisible(com.cleanerapp.filesgo.R.id.tv_new_dot, false);
            holder.setVisible(com.cleanerapp.filesgo.R.id.view_red_dot, false);
        }
    }


    /**
     * Shows a temperature badge on the CPU cooler row, built lazily the way bindAdvancedFeature
     * builds its badge.
     */
    private void bindCpuCooler(ViewHolder holder) {
        holder.setTextRes(com.cleanerapp.filesgo.R.id.tv_func, com.cleanerapp.filesgo.R.string.cpu_cooler);
        ((TextView)holder.getView(com.cleanerapp.filesgo.R.id.tv_func)).setCompoundDrawablesWithIntrinsicBounds(0, com.cleanerapp.filesgo.R.drawable.ic_func_cpu, 0, 0);

        TextView tvCpuTemp = (TextView)holder.getView(com.cleanerapp.filesgo.R.id.drawer_item_cpu_temp);

        // cpuTemperature changes only through setCpuTemperature, which does not notify, so a new
        // value appears on the next bind.
        if (cpuTemperature > 0) {
            if (null == tvCpuTemp) {
                tvCpuTemp = new TextView(context);
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

                layoutParams.setMargins(DisplayUtils.dp2px(context, 15), DisplayUtils.dp2px(context, 5), 0, 0);
                tvCpuTemp.setPadding(DisplayUtils.dp2px(context, 5), DisplayUtils.dp2px(context, 1), DisplayUtils.dp2px(context, 5), DisplayUtils.dp2px(context, 1));
                tvCpuTemp.setTextColor(Color.parseColor("#cc282837"));
                tvCpuTemp.setTextSize(7);
                tvCpuTemp.setId(com.cleanerapp.filesgo.R.id.drawer_item_cpu_temp);
                ((ViewGroup)holder.itemView).addView(tvCpuTemp, layoutParams);
            }

            // Level 1 selects the overheat background; any other level gets the black one.
            int overheatLevel = OverheatChecker.getOverheatLevel(context.getApplicationContext(), cpuTemperature);
            tvCpuTemp.setBackgroundResource(1 == overheatLevel ? com.cleanerapp.filesgo.R.drawable.cpu_overheat_bg : com.cleanerapp.filesgo.R.drawable.cpu_overheat_bg_black);
            tvCpuTemp.setText(TemperatureFormatter.format(context.getApplicationContext(),
                    cpuTemperature, 1));
        }else {
            // Without a positive temperature, an existing badge is hidden, and none is created.
            if (tvCpuTemp != null){
                tvCpuTemp.setVisibility(View.GONE);
            }
        }
    }

    /**
     * viewType comes from getViewType, so the ids map to layouts in two steps.
     */
    @Override
    protected ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutRes(viewType);
        return inflateHolder(parent, layoutId);
    }

    /**
     * Type 0 is a title, 1 a feature row, 3 the native ad and 4 the boost ad slot; any other value
     * falls back to item_func_text.
     */
    private int getLayoutRes(int viewType) {
        switch (viewType) {
            case 0:
                return com.cleanerapp.filesgo.R.layout.item_func_title;
            case 1:
                return com.cleanerapp.filesgo.R.layout.item_func_layout;
            case 3:
                return com.cleanerapp.filesgo.R.layout.layout_func_ad;
            case 4:
                return com.cleanerapp.filesgo.R.layout.layout_func_ad_unstandar;
            default:
                return com.cleanerapp.filesgo.R.layout.item_func_text;
        }
    }

    // 0: title, 1: function item, 3: native ad, 4: boost ad slot
    @Override
    protected int getViewType(int position) {
        // Unboxes the stored id; every id not listed below becomes a feature row.
        int itemId = getData().get(position);

        if (itemId == 1 || itemId == 2
                || itemId == 3) {
            return 0;
        } else if (itemId == 301) {
            return 3;
        } else if (itemId == 119 ) {
            return 4;
        }
        return 1;
    }

    /**
     * Only stores the value; the caller must refresh the list for the badge to update.
     */
    public void setCpuTemperature(float cpuTemperature) {
        this.cpuTemperature = cpuTemperature;
    }

    /**
     * A null ad removes id 301; a non-null ad adds 301 once, so repeated calls never duplicate the
     * row, then refreshes.
     */
    public void setNativeAd(org.lorvaria.mediation.openapi.AdResponse nativeHome){
        this.nativeAd = nativeHome;
        if(nativeHome==null){
            // indexOf is read before contains, but it is only used when 301 is present, so -1 is
            // never passed to remove.
            int pos = getData().indexOf(301);
            if(getData().contains(301)){
                getData().remove(pos);
                notifyDataSetChanged();
            }
        }else{
            if(getData().contains(119)){
                if(!getData().contains(301)){
                    // When the boost slot is present, the ad goes two places after app lock, e.g.
                    // with 106 at index 4 it lands at index 6; without 106 indexOf gives -1, so it
                    // lands at index 1.
                    int pos = getData().indexOf(106)+2;
                    getData().add(pos,301);
                }
            } else {
                if(!getData().contains(301)) {

                    // Otherwise it goes right after video compress; if 122 is absent, -1 + 1 puts
                    // it first.
                    int pos = getData().indexOf(122) + 1;
                    getData().add(pos, 301);
                }
            }
            // Notifies even when 301 was already present, so a new ad for an existing row is
            // rebound.
            notifyDataSetChanged();
        }
    }

    /**
     * The boost ad mirrors setNativeAd with id 119: null removes the row, and non-null adds it
     * once.
     */
    public void setBoostAd(i boostAd) {
        this.boostAd = boostAd;
        if(boostAd==null){
            int pos = getData().indexOf(119);
            if(getData().contains(119)){
                getData().remove(pos);
                notifyDataSetChanged();
            }
        }else{
            if(!getData().contains(119)){
                // Placed right after battery; with 116 absent it goes to index 0.
                int pos = getData().indexOf(116)+1;
                getData().add(pos,119);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Drops only the row and keeps boostAd, so a later setBoostAd call with a non-null ad can add
     * the row back.
     */
    public void removeBoostAd() {
        if(getData().contains(119)){
            int pos = getData().indexOf(119);
            getData().remove(pos);
            notifyDataSetChanged();
        }
    }
}
