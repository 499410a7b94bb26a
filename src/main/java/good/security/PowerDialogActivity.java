/*
 * Shows a desktop popup dialog whose content, buttons and statistics depend on a scene key from
 * the launching intent's "key" extra, together with a "value" extra. onCreate and onNewIntent each
 * pick one of two layouts. Then bindViews fills texts from intent extras, applies per-scene icons,
 * battery readings or app labels, and wires the click handling, after which loadNativeAd may fetch
 * one ad into the ad area. onClick routes the close, later, setting and main buttons to per-scene
 * stats reporting, a shared preference entry and the next screen. sceneKey, sceneValue,
 * chargeState, targetClassName and rubbishSizes are set during binding and read later by the click
 * and report methods, so bindViews must run before any click. The static lastConsumeRate carries a
 * random rate from a charging popup into later discharging popups.
 */
package good.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import bolts.Continuation;
import bolts.Task;

import clean.AccessibilityUtil;
import clean.AdCallback2;
import clean.AdData;
import clean.AdInfo;
import clean.AdLoadListener;
import clean.AdSize;
import clean.BatteryInfoProvider;
import clean.ConfigReader;
import clean.PopupStateChecker;
import clean.PowerDialogDismissEvent;
import clean.PowerInfoProvider;
import clean.PrefUtils;
import clean.SizeFormatter;
import clean.StatsReporter;
import clean.VisibilityHelper;

import com.cleanapp.av.R;
import com.powerdischarge.model.PowerChargeInfo;

import java.util.Locale;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.lorvaria.mediation.openapi.NativeAdContainer;

/**
 * Each instance shows one scene at a time. When another intent arrives, onNewIntent swaps the
 * layout and rebinds the views in place, so every view field and scene field reflects the latest
 * intent rather than the first.
 */
public class PowerDialogActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * bindViews looks up the view fields below again after each setContentView. findViewById
     * returns null for any id the current layout lacks, which is why bindViews and the ad methods
     * null-check most of them before use.
     */
    private TextView titleText;
    private View closeView;
    private TextView detailText;
    private TextView cancelText;
    private TextView cleanText;
    private ImageView actionImage;
    private TextView detailSubText;
    private ImageView settingImage;

    // 电量
    private FrameLayout batteryView;
    private ConstraintLayout powerBottomLayout;
    private LinearLayout commonBottomLayout;
    private TextView chargeTimeText;
    private TextView exceptTitleText;
    private TextView powerMiddleTitleText;
    private TextView fazeTitleText;
    private TextView expectSizeTitleText;
    private TextView fazeSizeText;
    private TextView batteryLevelText;
    private BatteryStatusView batteryStatusView;

    private TextView consumeTipText;

    private String targetClassName;

    /**
     * Static, so it outlives the activity within the process. A charging popup picks a random rate
     * from 5 to 14 here, and a later discharging popup reuses that rate for its estimate, drawing
     * a new one only while the value is still zero.
     */
    private static int lastConsumeRate;

    /**
     * Scene key and value from the intent's "key" and "value" extras. They are set in onCreate and
     * onNewIntent, and read by bindViews, the click handler, the report methods, the screen-off
     * receiver and the dismiss subscriber.
     */
    private String sceneKey;
    private String sceneValue;

    //假垃圾数据
    private String[] rubbishSizes;

    /**
     * Random size drawn once per instance in the range [0, 10,000,000); for example, a draw of
     * 0.25 gives 2,500,000. bindViews splits it into rubbishSizes, and in the residual and
     * uninstall scenes the clean button passes both forms to the next screen.
     */
    private long junkSize = (long) (Math.random() * 10 * 1000 * 1000);

    //充电状态，100代表正在充电，101代表使用电池
    private int chargeState;

    /**
     * Holds the loader created by loadNativeAd, which calls d() on any previous instance and
     * clears this field before creating the next one.
     */
    private org.lorvaria.mediation.openapi.i nativeAdLoader;
    private NativeAdContainer nativeAdContainer;

    private ImageView dislikeImage;
    private RelativeLayout adRootLayout;
    private FrameLayout bannerContainer;

    private boolean adLoaded;


    /**
     * Registered in onCreate for screen-off broadcasts only. It closes the dialog when the screen
     * turns off, but only in the power connection scene, so other scenes stay open. A null intent
     * is ignored.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (!isFinishing() && !TextUtils.isEmpty(sceneKey) && "key_scene_power_conn".equals(sceneKey)) {
                    finish();
                }
            }
        }
    };

    /**
     * @param isFormatSecond 是否展示格式化秒
     */
    public static SpannableStringBuilder formatDuration(long duration, boolean isFormatSecond) {
        // Splits a count of seconds into hours, minutes and leftover seconds, and renders the
        // largest non-zero units as digits at 22dp followed by a one-character unit at 10dp. For
        // example, 4320 gives hour 1, leaving 720 after subtracting 3600, so minute 12 and second
        // 0, producing 1时12分. Seconds appear only when hours and minutes are both zero and
        // isFormatSecond is true.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Zero or negative input short-circuits to a plain 0 with no size spans.
        if (duration <= 0) {
            sb.append("0");
            return sb;
        }
        long hour = 0;
        // Reducing duration here leaves only the remainder below one hour for the minute and
        // second split that follows.
        if (duration >= 3600) {

            hour = duration / 3600;
            duration -= 3600 * hour;
        }
        long minute = 0;
        long second = duration;
        if (duration >= 60) {
            minute = duration / 60;
            second = duration - 60 * minute;
        }

        String hourStr = String.valueOf(hour);
        String minuteStr = String.valueOf(minute);
        String secondStr = String.valueOf(second);


        // Span offsets rely on each unit being a single character, so the minute digits start at
        // hourStr.length() + 1. For 1时12分 the spans cover [0,1) at 22dp, [1,2) at 10dp, [2,4) at
        // 22dp and [4,5) at 10dp. SPAN_INCLUSIVE_EXCLUSIVE keeps each span from growing over text
        // appended after it.
        if (hour > 0 && minute > 0) {
            sb.append(hourStr);

            sb.setSpan(new AbsoluteSizeSpan(22, true), 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append("时");
            sb.setSpan(new AbsoluteSizeSpan(10, true), hourStr.length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            sb.append(minuteStr);
            sb.setSpan(new AbsoluteSizeSpan(22, true), hourStr.length() + 1, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append("分");
            sb.setSpan(new AbsoluteSizeSpan(10, true), hourStr.length() + 1 + minuteStr.length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (hour > 0 && minute == 0) {
            sb.append(hourStr);
            sb.setSpan(new AbsoluteSizeSpan(22, true), 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append("时");
            sb.setSpan(new AbsoluteSizeSpan(10, true), hourStr.length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (hour <= 0 && minute > 0) {
            sb.append(minuteStr);
            sb.setSpan(new AbsoluteSizeSpan(22, true), 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append("分");
            sb.setSpan(new AbsoluteSizeSpan(10, true), minuteStr.length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (hour <= 0 && minute <= 0 && isFormatSecond) {
            sb.append(secondStr);
            sb.setSpan(new AbsoluteSizeSpan(22, true), 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append("秒");
            sb.setSpan(new AbsoluteSizeSpan(10, true), secondStr.length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            sb.append(hourStr);
            sb.setSpan(new AbsoluteSizeSpan(22, true), 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append("时");
            sb.setSpan(new AbsoluteSizeSpan(10, true), hourStr.length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            sb.append(minuteStr);
            sb.setSpan(new AbsoluteSizeSpan(22, true), hourStr.length() + 1, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append("分");
            sb.setSpan(new AbsoluteSizeSpan(10, true), hourStr.length() + 1 + minuteStr.length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            sceneKey = intent.getStringExtra("key");
            sceneValue = intent.getStringExtra("value");
        }

        // The notification-clean scene uses its own layout and logs its show here. Every other
        // scene shares the second layout, and bindViews later hides or shows its parts per scene.
        if ("key_scene_nc".equals(sceneKey)) {
            setContentView(R.layout.activity_common_popup_dialog); //通知条清理弹框
            StatsReporter.logShow("shear", "widget", "DesktopPopup");
        } else {
            setContentView(com.cleanerapp.filesgo.R.layout.activity_uninstall_out_popup); //卸载弹框
        }

        // If the activity is already finishing at this point, it returns before registering with
        // EventBus or the receiver. onDestroy must therefore tolerate a receiver that was never
        // registered.
        if (isFinishing()) {
            return;
        }
        // EventBus registration lets dismissPowerDialog receive dismiss events; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, intentFilter);
        // Views must be bound before the ad load, because loadNativeAd reads adRootLayout and
        // returns early when it is null.
        bindViews();
        if (!"key_scene_nc".equals(sceneKey)) {
            loadNativeAd(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // singleTask: a later plug or unplug shows its own dialog, built again from its own data
        setIntent(intent);
        // getIntent() now returns the new intent because of setIntent above. This matters because
        // bindViews reads every extra through getIntent().
        sceneKey = intent.getStringExtra("key");
        sceneValue = intent.getStringExtra("value");
        // Inflating the layout again replaces the old views, so bindViews has to look all of them
        // up again and re-attach the click listeners.
        setContentView("key_scene_nc".equals(sceneKey) ? R.layout.activity_common_popup_dialog
                : com.cleanerapp.filesgo.R.layout.activity_uninstall_out_popup);
        bindViews();
        // loadNativeAd hides the new ad area and replaces any earlier loader before requesting
        // again.
        if (!"key_scene_nc".equals(sceneKey)) {
            loadNativeAd(this);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close clears the saved later-reminder type, except in the power saving, power connection
        // and uninstall scenes. It then logs a Close action and finishes.
        if (id == R.id.uninstall_close) {
            if (!TextUtils.isEmpty(sceneKey)) {
                if (!"key_scene_savepower".equals(sceneKey)
                        && !"key_scene_power_conn".equals(sceneKey)
                        && !"key_scene_uninstall".equals(sceneKey)) {
                    PrefUtils.putString(getApplicationContext(), "key_out_later_reminder_type", "");
                }
            }
            reportAction("Close");
            finish();

        } else if (id == com.cleanerapp.filesgo.R.id.uninstall_tv_cancel) {
            // Later stores the current scene key as the later-reminder type before finishing; this
            // is the value that the close and clean buttons clear.
            reportLater();
            finish();
        } else if (id == com.cleanerapp.filesgo.R.id.uninstall_img) {
            // 图标点击不处理
        } else if (id == com.cleanerapp.filesgo.R.id.dialog_setting) {
            // The setting icon opens the float permission settings screen without finishing, so
            // the dialog stays open underneath.
            reportSetting();
            startActivity(new Intent(this, FloatPermissionSettingsActivity.class));
        } else if (id == R.id.uninstall_tv_clean) {
            // The main button first applies the same reminder clearing as Close. It then logs a
            // one-click event and builds an intent for the activity named by the "class_name"
            // extra.
            if (!TextUtils.isEmpty(sceneKey)) {
                if (!"key_scene_savepower".equals(sceneKey)
                        && !"key_scene_power_conn".equals(sceneKey)
                        && !"key_scene_uninstall".equals(sceneKey)) {
                    PrefUtils.putString(getApplicationContext(), "key_out_later_reminder_type", "");
                }
            }
            reportOneClick();

            Intent intent = new Intent();
            intent.setClassName(this, targetClassName);

            // Each scene adds its own statistic source and container extras. Scenes not listed
            // here, and an empty sceneKey, start the target with no extras.
            if (!TextUtils.isEmpty(sceneKey)) {
                switch (sceneKey) {
                    case "key_scene_mem_speed":
                        intent.putExtra("key_statistic_constants_from_source", "from_out_dialog_booster");
                        intent.putExtra("key_statistic_constants_from_container", "Memory Boost");
                        break;
                    case "key_scene_anti":
                        intent.putExtra("key_statistic_constants_from_source", "from_out_dialog_anti");
                        break;
                    case "key_scene_cpu":
                        intent.putExtra("key_statistic_constants_from_source", "from_out_dialog_cpu");
                        break;
                    case "key_scene_rubbish":
                        intent.putExtra("key_statistic_constants_from_source", "from_out_dialog_rubbish");
                        intent.putExtra("key_statistic_constants_from_container", "Junk Files");
                        break;
                    case "key_scene_residual":
                        // rubbishSizes is filled at the end of bindViews, which runs before any
                        // click can arrive. Its first two parts are joined into one text extra,
                        // sent alongside the raw junkSize.
                        intent.putExtra("rubbish_clean_text_size", rubbishSizes[0] + rubbishSizes[1]);
                        intent.putExtra("junk_size", junkSize);
                        intent.putExtra("key_statistic_constants_from_source", "ResidualTrashNative");
                        intent.putExtra("key_statistic_constants_from_container", "Junk Files");
                        break;
                    case "key_scene_uninstall":
                        intent.putExtra("rubbish_clean_text_size", rubbishSizes[0] + rubbishSizes[1]);
                        intent.putExtra("junk_size", junkSize);
                        intent.putExtra("key_statistic_constants_from_source", "uninstallNative");
                        intent.putExtra("key_statistic_constants_from_container", "Junk Files");
                        break;
                    case "key_scene_nc":
                        intent.putExtra("key_statistic_constants_from_source", "NotifyCleanNative");
                        StatsReporter.logEvent("DesktopPopup", "shear", "widget");
                        break;
                    // Both power scenes and the regular clean scene start their own screens and
                    // return, skipping the generic start of the class_name target below.
                    case "key_scene_savepower":
                    case "key_scene_power_conn":
                        PowerSaveLauncher.launch(this, "from_out_dialog_s_power");
                        finish();
                        return;

                    case "key_scene_regular_clean":
                        startActivity(new Intent(this, RubbishListActivity.class));
                        finish();
                        return;
                }
            }
            startActivity(intent);
            finish();
        }
    }


    /**
     * Logs a click only for the memory boost, residual and power saving scenes; the other listed
     * scenes and any unknown key do nothing. A null action falls back to a per-scene default
     * label, though onClick always passes Close.
     */
    private void reportAction(String action) {
        if (!TextUtils.isEmpty(sceneKey)) {
            switch (sceneKey) {
                case "key_scene_mem_speed":
                    // The memory boost entry also forwards the "value" extra of the current
                    // intent.
                    StatsReporter.logClick("DesktopPopup", "MemoryBoostNative", "", action != null ? action : "Booster", getIntent().getStringExtra("value"));
                    break;
                case "key_scene_cpu":
                    break;
                case "key_scene_anti":
                    break;
                case "key_scene_rubbish":
                    break;
                case "key_scene_residual":
                    StatsReporter.logClick("DesktopPopup", "ResidualTrashNative", "", action != null ? action : "Clean", "");
                    break;
                case "key_scene_uninstall":
                case "key_scene_nc":
                    break;

                case "key_scene_savepower":
                    StatsReporter.logClick("DesktopPopup", "PowerSaverNative", "", action != null ? action : "Freeze", "");
                    break;
            }
        }
    }

    /**
     * Saves the scene key even for scenes that log no event here, such as residual, notification
     * clean and power connection.
     */
    private void reportLater() {
        if (!TextUtils.isEmpty(sceneKey)) {
            PrefUtils.putString(getApplicationContext(), "key_out_later_reminder_type", sceneKey);
            switch (sceneKey) {
                case "key_scene_mem_speed":
                    StatsReporter.logEvent("desktop_popup", "later_accelerate", "");
                    break;
                case "key_scene_cpu":
                    StatsReporter.logEvent("desktop_popup", "later_cool", "");
                    break;
                case "key_scene_anti":
                    StatsReporter.logEvent("desktop_popup", "later_virus", "");
                    break;
                case "key_scene_rubbish":
                    StatsReporter.logEvent("desktop_popup", "later_clean", "");
                    break;
                case "key_scene_residual":
                    break;
                case "key_scene_uninstall":
                    StatsReporter.logEvent("desktop_popup", "later_uninstall", "");
                    break;
                case "key_scene_nc":
                    break;
                case "key_scene_power_conn":
                    break;
                case "key_scene_savepower":
                    StatsReporter.logEvent("desktop_popup", "later_power", "");
                    break;
            }
        }
    }

    /**
     * Maps the scene to a one-click event name. Residual and notification clean log nothing, and
     * the power connection scene uses its own charge event.
     */
    private void reportOneClick() {
        if (!TextUtils.isEmpty(sceneKey)) {
            switch (sceneKey) {
                case "key_scene_mem_speed":
                    StatsReporter.logEvent("desktop_popup", "one_click_accelerate", "");
                    break;
                case "key_scene_cpu":
                    StatsReporter.logEvent("desktop_popup", "one_click_cool", "");
                    break;
                case "key_scene_anti":
                    StatsReporter.logEvent("desktop_popup", "one_click_virus", "");
                    break;
                case "key_scene_rubbish":
                    StatsReporter.logEvent("desktop_popup", "one_click_clean", "");
                    break;
                case "key_scene_residual":
                    break;
                case "key_scene_uninstall":
                    StatsReporter.logEvent("desktop_popup", "one_click_uninstall", "");
                    break;
                case "key_scene_nc":
                    break;
                case "key_scene_power_conn":
                    StatsReporter.logEvent("desktop_popup", "charge_accelerate", "");
                    break;
                case "key_scene_savepower":
                    StatsReporter.logEvent("desktop_popup", "one_click_power", "");
                    break;
            }
        }
    }

    /**
     * Maps the scene to a setting event name. The power connection scene chooses between power on
     * and power off from chargeState, and logs nothing when chargeState is neither 100 nor 101.
     */
    private void reportSetting() {
        if (!TextUtils.isEmpty(sceneKey)) {
            switch (sceneKey) {
                case "key_scene_mem_speed":
                    StatsReporter.logEvent("desktop_popup", "set_accelerate", "");
                    break;
                case "key_scene_cpu":
                    StatsReporter.logEvent("desktop_popup", "set_cool", "");
                    break;
                case "key_scene_anti":
                    StatsReporter.logEvent("desktop_popup", "set_virus", "");
                    break;
                case "key_scene_rubbish":
                    StatsReporter.logEvent("desktop_popup", "set_clean", "");
                    break;
                case "key_scene_residual":
                    break;
                case "key_scene_uninstall":
                    StatsReporter.logEvent("desktop_popup", "set_uninstall", "");
                    break;
                case "key_scene_nc":
                    break;
                case "key_scene_power_conn":
                    if (chargeState == 100) {
                        StatsReporter.logEvent("desktop_popup", "set_power_on", "");

                    } else if (chargeState == 101) {
                        StatsReporter.logEvent("desktop_popup", "set_power_off", "");
                    }
                    break;
                case "key_scene_savepower":
                    StatsReporter.logEvent("desktop_popup", "set_power", "");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The call is wrapped because unregisterReceiver throws IllegalArgumentException for a
        // receiver that was never registered, which happens when onCreate returned early.
        try {
            if (screenOffReceiver != null) {
                unregisterReceiver(screenOffReceiver);
            }
        } catch (Exception e) {

        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so finish() is called on the UI thread. Dismiss events close the
     * dialog only in the power saving scene and are ignored in every other scene.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissPowerDialog(final PowerDialogDismissEvent event) {
        if (!TextUtils.isEmpty(sceneKey) && "key_scene_savepower".equals(sceneKey)) {
            finish();
        }
    }

    /**
     * Looks up every view of the current layout and resets the shared parts to a default state. It
     * then applies the scene's content and statistics, records the target class, attaches click
     * listeners and finally derives rubbishSizes. It is called after each setContentView, from
     * both onCreate and onNewIntent.
     */
    private void bindViews() {
        titleText = findViewById(com.cleanerapp.filesgo.R.id.uninstall_tv);
        closeView = findViewById(R.id.uninstall_close);
        detailText = findViewById(R.id.uninstall_detail_tv);
        detailSubText = findViewById(R.id.uninstall_detail_sub_tv);
        cancelText = findViewById(com.cleanerapp.filesgo.R.id.uninstall_tv_cancel);
        cleanText = findViewById(R.id.uninstall_tv_clean);
        actionImage = findViewById(com.cleanerapp.filesgo.R.id.uninstall_img);
        settingImage = findViewById(com.cleanerapp.filesgo.R.id.dialog_setting);

        //电量的
        batteryView = findViewById(com.cleanerapp.filesgo.R.id.battery_view);
        powerBottomLayout = findViewById(com.cleanerapp.filesgo.R.id.power_bottom);
        commonBottomLayout = findViewById(com.cleanerapp.filesgo.R.id.common_bottom);
        chargeTimeText = findViewById(com.cleanerapp.filesgo.R.id.layout_id_charge_time);
        batteryLevelText = findViewById(com.cleanerapp.filesgo.R.id.layout_id_battery_level);
        fazeTitleText = findViewById(com.cleanerapp.filesgo.R.id.faze_title);
        powerMiddleTitleText = findViewById(com.cleanerapp.filesgo.R.id.power_middle_title);
        exceptTitleText = findViewById(com.cleanerapp.filesgo.R.id.except_title);
        fazeSizeText = findViewById(com.cleanerapp.filesgo.R.id.faze_size);
        expectSizeTitleText = findViewById(com.cleanerapp.filesgo.R.id.expect_size_title);
        consumeTipText = findViewById(com.cleanerapp.filesgo.R.id.consume_tip);
        batteryStatusView = findViewById(com.cleanerapp.filesgo.R.id.layout_id_battery_status);

        bannerContainer = findViewById(R.id.banner_container);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        dislikeImage = findViewById(R.id.img_native_dislike);
        adRootLayout = findViewById(com.cleanerapp.filesgo.R.id.ad_root);

        // The dislike icon's visibility comes from a helper rather than from the layout.
        if (dislikeImage != null) {
            dislikeImage.setVisibility(VisibilityHelper.getDislikeVisibility());
        }

        // Everything up to targetClassName depends on the intent. Without one, the views keep
        // their layout defaults but still get click listeners.
        Intent intent = getIntent();
        if (intent != null) {
            setTextFromExtra(intent, titleText, "appName");

            setTextFromExtra(intent, detailText, "bigTitle");
            // The subtitle extra is applied only in the notification-clean scene.
            if ("key_scene_nc".equals(sceneKey)) {
                setTextFromExtra(intent, detailSubText, "subTitle");
            }
            setTextFromExtra(intent, cleanText, "buttonText");

            // Default state for the shared layout: icon, common bottom bar, cancel and setting
            // visible, battery widgets hidden. The power connection and uninstall scenes below
            // override parts of it.
            if (actionImage != null) actionImage.setVisibility(View.VISIBLE);
            if (commonBottomLayout != null) commonBottomLayout.setVisibility(View.VISIBLE);
            if (batteryView != null) batteryView.setVisibility(View.GONE);
            if (powerBottomLayout != null) powerBottomLayout.setVisibility(View.GONE);
            if (cancelText != null) cancelText.setVisibility(View.VISIBLE);

            if (settingImage != null) settingImage.setVisibility(View.VISIBLE);
            // The scene switch runs only when actionImage exists, so a layout without that view
            // gets none of the per-scene content or statistics.
            if (!TextUtils.isEmpty(sceneKey) && actionImage != null) {
                switch (sceneKey) {
                    case "key_scene_mem_speed":
                        //stats
                        StatsReporter.logShow("desktop_accelerate", "", "desktop_popup");

                        actionImage.setImageResource(com.cleanerapp.filesgo.R.drawable.out_booster_icon);
                        //stats
                        StatsReporter.logPopupShow("MemoryBoostNative", "", "DesktopPopup", intent.getStringExtra("value"));
                        break;
                    case "key_scene_cpu":
                        //stats
                        StatsReporter.logShow("desktop_cool", "", "desktop_popup");

                        actionImage.setImageResource(com.cleanerapp.filesgo.R.drawable.out_cpu_icon);
                        StatsReporter.logShow("ResidualTrashNative", "", "DesktopPopup");
                        break;
                    case "key_scene_anti":
                        //stats
                        StatsReporter.logShow("desktop_virus", "", "desktop_popup");

                        actionImage.setImageResource(com.cleanerapp.filesgo.R.drawable.home_guide_av);
                        StatsReporter.logShow("ResidualTrashNative", "", "DesktopPopup");
                        break;
                    case "key_scene_rubbish":
                        //stats
                        StatsReporter.logShow("desktop_clean", "", "desktop_popup");

                        actionImage.setImageResource(com.cleanerapp.filesgo.R.drawable.home_guide_rubbish_clean);
                        StatsReporter.logShow("ResidualTrashNative", "", "DesktopPopup");
                        break;
                    case "key_scene_residual":
                        //stats
                        StatsReporter.logShow("ResidualTrashNative", "", "DesktopPopup");

                        break;
                    case "key_scene_savepower":
                        actionImage.setImageResource(com.cleanerapp.filesgo.R.drawable.out_battery_icon);
                        //stats
                        StatsReporter.logShow("desktop_power", "", "desktop_popup");
                        break;
                    case "key_scene_regular_clean":
                        actionImage.setImageResource(com.cleanerapp.filesgo.R.drawable.home_guide_rubbish_clean);
                        break;
                    case "key_scene_uninstall":
                        //stats
                        if (!TextUtils.isEmpty(sceneValue)) {
                            // The app label for the value in sceneValue is looked up on a Bolts
                            // background thread. The continuation runs on the UI thread through
                            // UI_THREAD_EXECUTOR, so it can set detailText.
                            Task.callInBackground(new Callable<String>() {
                                @Override
                                public String call() throws Exception {
                                    return clean.AppLabelUtil.getAppLabel(getApplicationContext(), sceneValue);
                                }
                            }).onSuccess(new Continuation<String, Object>() {
                                @Override
                                public Object then(Task<String> task) throws Exception {
                                    StatsReporter.logShow("desktop_popup", "desktop_uninstall", "");

                                    // A fresh random size is drawn here, separate from junkSize,
                                    // so the size shown in this text can differ from the one the
                                    // clean button passes on.
                                    String[] sizeParts = SizeFormatter.splitSize((long) (Math.random() * 10 * 1000 * 1000));
                                    // An empty label is replaced by an empty string in the
                                    // formatted description, so the size still appears.
                                    if (!TextUtils.isEmpty(task.getResult())) {
                                        detailText.setText(Html.fromHtml(String.format(Locale.US, getString(com.cleanerapp.filesgo.R.string.unintall_dialog_rubbish_size_des), task.getResult(), sizeParts[0] + sizeParts[1])));
                                    } else {
                                        detailText.setText(Html.fromHtml(String.format(Locale.US, getString(com.cleanerapp.filesgo.R.string.unintall_dialog_rubbish_size_des), "", sizeParts[0] + sizeParts[1])));
                                    }
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                        }

                        // The uninstall scene hides the cancel button, leaving only close and the
                        // main button.
                        cancelText.setVisibility(View.GONE);
                        actionImage.setImageResource(com.cleanerapp.filesgo.R.drawable.out_uninstall_icon);
                        break;
                    case "key_scene_nc":
                        break;
                    // The power connection scene replaces the icon and common bar with the battery
                    // view and its bottom panel. It then fills them from the battery state and
                    // from the charge state parsed out of sceneValue.
                    case "key_scene_power_conn":
                        actionImage.setVisibility(View.GONE);
                        //stats
                        StatsReporter.logShow("ResidualTrashNative", "", "PowerSaverNative");
                        commonBottomLayout.setVisibility(View.GONE);
                        batteryView.setVisibility(View.VISIBLE);
                        powerBottomLayout.setVisibility(View.VISIBLE);

                        //充电状态
                        chargeState = Integer.valueOf(sceneValue);

                        // A null battery info finishes the dialog and breaks out of the switch,
                        // and the rest of bindViews still runs on the current views.
                        BatteryInfoProvider.BatteryInfo batteryInfo = BatteryInfoProvider.getBatteryInfo(getApplicationContext());
                        if (batteryInfo == null) {
                            finish();
                            break;
                        }

                        int level = batteryInfo.level;

                        if (level <= 0) {
                            finish();
                        }

                        batteryLevelText.setText(String.format(Locale.US, "%1$s%%", String.valueOf(level)));

                        // The status starts at 103 and is overridden by level range: below 20
                        // gives 104, 20 to 49 gives 105, and 100 or more gives 106, while 50 to 99
                        // keeps 103. For example, level 35 gives 105.
                        batteryStatusView.setBatteryProblem(103);
                        if (level < 20) {
                            batteryStatusView.setBatteryProblem(104);
                        } else if (level < 50) {
                            batteryStatusView.setBatteryProblem(105);
                        } else if (level >= 100) {
                            batteryStatusView.setBatteryProblem(106);
                        }
                        batteryStatusView.setBatteryLevel(level);

                        // Charging brings the common bar back with only the main button,
                        // relabelled, and shows the consume tip. The app count and consume rate
                        // are random, 3 to 12 and 5 to 14, and the rate is kept in the static
                        // field for later discharging popups.
                        if (chargeState == 100) {
                            PowerPopupHelper.ShowRecorder.recordChargingShow(getApplicationContext());
                            commonBottomLayout.setVisibility(View.VISIBLE);
                            cancelText.setVisibility(View.GONE);
                            cleanText.setText(com.cleanerapp.filesgo.R.string.charge_accelerate);
                            //stats
                            StatsReporter.logShow("pop_power_on", "", "desktop_popup");

                            consumeTipText.setVisibility(View.VISIBLE);

                            if (level >= 100) {
                                detailText.setText(com.cleanerapp.filesgo.R.string.charge_complete);
                            } else {
                                detailText.setText(com.cleanerapp.filesgo.R.string.charge_protecting);
                            }

                            int fazeSize = (int) (Math.random() * 10 + 3);

                            lastConsumeRate = ((int) ((Math.random() * 10) + 5));

                            fazeSizeText.setText(String.valueOf(fazeSize));
                            expectSizeTitleText.setText(String.format(Locale.US, "%1$s%%", String.valueOf(lastConsumeRate)));

                            // Remaining charge time in minutes, assuming 120 minutes for a full
                            // charge and using integer division. Level 40 gives 60 * 120 / 100 =
                            // 72 minutes, passed as 4320 seconds and shown as 1时12分.
                            int time = (100 - level) * 120 / 100;

                            if (level >= 100) {
                                chargeTimeText.setText(com.cleanerapp.filesgo.R.string.charge_full);
                            } else {
                                chargeTimeText.setText(formatDuration(time * 60, false));
                            }

                            fazeTitleText.setText(com.cleanerapp.filesgo.R.string.dialog_faze_app_title);
                            powerMiddleTitleText.setText(com.cleanerapp.filesgo.R.string.except_save_title);
                            exceptTitleText.setText(com.cleanerapp.filesgo.R.string.except_full);

                        } else {
                            // Discharging closes the dialog if there is no charge info, if the
                            // charge content cannot be built, or if popups are blocked or
                            // suppressed. The show is recorded only after all these checks pass.
                            commonBottomLayout.setVisibility(View.GONE);
                            //stats
                            StatsReporter.logShow("pop_power_off", "", "desktop_popup");
                            consumeTipText.setVisibility(View.GONE);

                            PowerChargeInfo chargeInfo = PowerInfoProvider.getChargeInfo(getApplicationContext());
                            if (chargeInfo == null) {
                                finish();
                                return;
                            }
                            StringBuilder content = new StringBuilder();

                            if (!PowerPopupHelper.buildChargeContent(this, chargeInfo.chargeTime, content)) {
                                finish();
                                return;
                            }
                            if (PopupStateChecker.getInstance(getApplication()).isPopupBlocked() || PopupStateChecker.getInstance(getApplication()).isPopupSuppressed()) {
                                finish();
                                return;
                            }
                            PowerPopupHelper.ShowRecorder.recordDischargingShow(getApplicationContext());

                            if (chargeInfo != null) {
                                // chargeTime is treated as milliseconds: it is divided by 1000 for
                                // the seconds shown, and a value of zero or less closes the
                                // dialog. A negative saved percent is shown as 0.
                                long usedTime = chargeInfo.chargeTime;
                                int savedPercent = chargeInfo.savedPercent;
                                if (usedTime <= 0) {
                                    finish();
                                    return;
                                }
                                if (savedPercent <= 0) {
                                    savedPercent = 0;
                                }
                                // With seconds allowed, 5,400,000 ms becomes 5400 seconds and is
                                // shown as 1时30分.
                                fazeSizeText.setText(formatDuration(usedTime / 1000, true));
                                expectSizeTitleText.setText(String.format(Locale.US, "%1$s%%", String.valueOf(savedPercent)));
                                if (lastConsumeRate == 0) {
                                    lastConsumeRate = ((int) ((Math.random() * 10) + 5));
                                }
                                // Estimated minutes: usedTime in milliseconds divided by 60,000
                                // gives minutes, scaled by the rate as a percentage. With
                                // 3,600,000 ms and a rate of 10, 3,600,000 * 10 / 6,000,000 = 6
                                // minutes, shown as 6分. At 120 minutes or more, the full_time
                                // string is shown instead.
                                long time = (long) (usedTime * lastConsumeRate / (1000 * 60 * 100f));

                                if (time >= 2 * 60) {
                                    chargeTimeText.setText(com.cleanerapp.filesgo.R.string.full_time);
                                } else {
                                    chargeTimeText.setText(formatDuration(time * 60, false));
                                }

                                fazeTitleText.setText(com.cleanerapp.filesgo.R.string.charge_time);
                                powerMiddleTitleText.setText(com.cleanerapp.filesgo.R.string.save_power);
                                exceptTitleText.setText(com.cleanerapp.filesgo.R.string.already_save);
                            } else {
                                finish();
                                return;
                            }
                        }
                        break;
                }
            }
            // Read after the scene switch, so a scene that breaks out early still gets a target
            // for the clean button. The early returns in the discharging branch skip this and
            // everything below, but only after finish() has been called.
            targetClassName = intent.getStringExtra("class_name");
        }
        // bindClickListener skips null views, so a layout missing any of these buttons still binds
        // the rest.
        bindClickListener(cleanText);
        bindClickListener(cancelText);
        bindClickListener(closeView);
        bindClickListener(actionImage);
        bindClickListener(settingImage);

        // Computed last; onClick reads it in the residual and uninstall scenes.
        rubbishSizes = SizeFormatter.splitSize(junkSize);
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void bindClickListener(View view) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(this);
    }

    /**
     * Only a non-empty extra changes the view: the view is made visible and the text is parsed as
     * HTML, so the extra may carry markup. An empty or missing extra leaves the layout's own text
     * and visibility.
     */
    private void setTextFromExtra(Intent intent, TextView view, String key) {
        String text = intent.getStringExtra(key);
        if (!TextUtils.isEmpty(text) && view != null) {
            view.setVisibility(View.VISIBLE);
            view.setText(Html.fromHtml(text));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Loads at most one ad into the popup's ad area, and only when accessibility hiding is off,
     * the layout has an ad root and the config switch is 1.
     */
    private void loadNativeAd(Context context) {
        if (AccessibilityUtil.shouldHideAds()) {
            return;
        }

        if (adRootLayout == null) {
            return;
        }

        // The switch defaults to 0 when the config has no entry, so ads stay off unless
        // configured.
        int switchConfig = ConfigReader.getInt(context, "out_pop_dialog_native_ad.prop", "show_out_native_ad", 0);
        // The ad root stays hidden until a load succeeds and showNativeAd reveals it. With the
        // switch off, it stays hidden for the life of this layout.
        adRootLayout.setVisibility(View.GONE);
        if (switchConfig != 1) {
            return;
        }
        //取消之前的，避免重复加载
        if (nativeAdLoader != null) {
            nativeAdLoader.d();
            nativeAdLoader = null;
        }

        // Unit id and type come from the same config file; each is keyed and defaulted by the
        // AdCache entries for slot 1101.
        String adUnitId = ConfigReader.getString(context, "out_pop_dialog_native_ad.prop", AdCache.getInstance().getAdPositionKey(1101), AdCache.getInstance().getAdSlotId(1101));
        String adType = ConfigReader.getString(context, "out_pop_dialog_native_ad.prop", AdCache.getInstance().getAdStrategyKey(1101), AdCache.getInstance().getAdPlacementCode(1101));

        // One ad per request, with a retry count of 100.
        org.lorvaria.mediation.openapi.AdConfig config = new org.lorvaria.mediation.openapi.AdConfig.Builder(AdSize.NATIVE_TYPE_156_100).setRequestCount(1).setRetryCount(100).build();
        nativeAdLoader = new org.lorvaria.mediation.openapi.i(getApplicationContext(), adUnitId, adType, config);
        nativeAdLoader.a(new AdLoadListener() {
            // Failure and error are ignored, which leaves the ad root hidden.
            @Override
            public void onFail(AdInfo adInfo, AdData adData) {

            }

            @Override
            public void onError(AdData adData) {

            }

            @Override
            public void onSuccess(org.lorvaria.mediation.openapi.AdResponse adResponse, boolean fromCache) {
                // A null response still sets adLoaded but shows nothing.
                adLoaded = true;
                if (adResponse != null) {
                    showNativeAd(adResponse);
                }
            }
        });
        nativeAdLoader.a();

    }

    /**
     * Shows the ad root and picks the native container or the banner container from the ad's
     * isNative. It then passes the chosen container and its child view ids to the params builder
     * and binds the response with them.
     */
    private void showNativeAd(org.lorvaria.mediation.openapi.AdResponse response) {
        // All three containers are required, even though each ad uses only one of the two ad
        // containers.
        if (adRootLayout == null || nativeAdContainer == null || bannerContainer == null) {
            return;
        }
        adRootLayout.setVisibility(View.VISIBLE);
        if (response.getAd().isNative()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);
        } else {
            nativeAdContainer.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.VISIBLE);
            // The banner container is emptied before binding, so an earlier banner does not stay
            // behind.
            bannerContainer.removeAllViews();
        }
        org.lorvaria.mediation.openapi.AdViewParams params;
        if (response.getAd().isNative()) {
            params = new org.lorvaria.mediation.openapi.AdViewParams.Builder(nativeAdContainer)
                    .setWidth(R.id.tv_native_ad_title)
                    .setHeight(R.id.tv_native_ad_desc)
                    .setPaddingTop(R.id.iv_native_icon)
                    .setAdFlags(R.id.iv_native_image)
                    .setPaddingLeft(R.id.btn_native_creative)
                    .setPaddingBottom(R.id.ads_choice)
                    .setPaddingRight(R.id.img_native_dislike)
                    .build();
        } else {
            params = new org.lorvaria.mediation.openapi.AdViewParams.Builder(bannerContainer).setPaddingBottom(R.id.banner_container).build();
        }
        // The placement, unit and source tags are captured before binding and reused in every
        // impression and click report.
        final String adEventMsg = response.getPlacementId();
        final String adUnitId = response.getUnitId();
        final String adTitle = response.getSourceTag();
        final String adIcon = response.getSourceTypeTag();
        response.bind(params);
        response.setEventListener(new AdCallback2() {
            @Override
            public void onAdClosed() {
                // Closing the ad hides the whole ad root, whether banner or native.
                if (adRootLayout != null) {
                    adRootLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdShown() {
                // Impressions and clicks both go through reportAdEvent with index 0.
                reportAdEvent(0, response, "ad_impression", adEventMsg, adUnitId, adIcon, adTitle);
            }

            @Override
            public void onAdClicked() {
                reportAdEvent(0, response, "ad_click", adEventMsg, adUnitId, adIcon, adTitle);
            }
        });
    }

    /**
     * Forwards to StatsReporter with fixed page labels and the type native. The module argument
     * carries the placement id, position carries the unit id, and icon and title carry the source
     * type tag and the source tag.
     */
    public static void reportAdEvent(int index, org.lorvaria.mediation.openapi.AdResponse ad, String event, String module, String position, String icon, String title) {
        StatsReporter.logAdEvent("RealTimeProtection", module, event, "RealTimeProtectionPage", icon, "native", title, "", position, "");
    }
}
