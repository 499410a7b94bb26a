/*
 * Runs a memory boost started from a notification, animates it and hands off to a transition page
 * with the outcome. onCreate reads memory totals, preloads ads, and either starts
 * NotificationBoostHelper or reports an empty result straight to the rocket circle view. The
 * helper's callback stores the freed amount, the process count and the lists in fields, then
 * passes the result to the circle with setCleanResult. onCleanFinished hides the circle and runs
 * startBoostAnimation, which builds the two result strings and slides the text block up. When that
 * slide ends, openResultPage packs the fields into an intent for CommonTransitionActivity and
 * finishes this page.
 */
package good.security;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean.BoostEvent;
import clean.MemoryUtils;
import clean.AppSettings;
import clean.NotificationTracker;
import clean.RecentTaskUtils;
import clean.PrefUtils;
import clean.StatsReporter;
import clean.ActivityTracker;
import clean.PowerSaveUtils;
import clean.AdManager2;
import clean.AdViewFactory;

import com.cleanapp.av.R;
import com.cleanerapp.filesgo.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MemoryBoostActivity extends BaseActivity2 implements View.OnClickListener, RocketFlingView.CleanCallback {

    /**
     * Public and static: holds the headline of the most recent boost, reset to empty by onCreate
     * and filled by startBoostAnimation.
     */
    public static String boostText = "";
    private LinearLayout titleLayout;
    private TextView titleView;
    private RocketFlingView circleView = null;
    private TextView scanStateView = null;
    private Context appContext = null;
    private long freedBytes = 0;
    private int processCount = 0;
    private ArrayList<ProcessRunningInfo> runningProcesses = null;
    private String sourceName = "Desktop";
    private ImageView backButton;
    private boolean finishedByBack;
    private LinearLayout textLayout;
    private BoostTitleView boostTitleView;
    private TextView contentView;
    private View pivotView;
    private ValueAnimator moveAnimator;
    /**
     * Both stay at -1 until startBoostAnimation measures the text block and the pivot.
     */
    private float startY = -1;
    private float endY = -1;
    private ArrayList<String> nonStoppedProcesses;
    private long totalMemory;
    private long freeMemory;
    private NotificationBoostHelper boostHelper;
    private long prevFreedBytes;
    /**
     * Set only in startBoostAnimation and never reset, so once true it keeps selecting the
     * percentage text for this page.
     */
    private boolean useSpecialText = false;
    private float percentEstimate = 0;
    /**
     * Cached result of calculatePercent; once positive it is returned as is, so repeated calls
     * give the same figure.
     */
    private float rate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(getResources().getColor(R.color.color_main));
        setContentView(com.cleanerapp.filesgo.R.layout.boost_from_notification);

        boostText = "";
        appContext = getApplicationContext();
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setImageResource(R.drawable.ic_elite_back);
        // 圆圈区域
        circleView = (RocketFlingView) findViewById(com.cleanerapp.filesgo.R.id.rocket_fling_view_circle);
        scanStateView = (TextView) findViewById(com.cleanerapp.filesgo.R.id.scan_state);
        circleView.setProgressStateView(scanStateView);
        // 文字区域
        textLayout = (LinearLayout) findViewById(com.cleanerapp.filesgo.R.id.layout_boost_text_ll);
        boostTitleView = (BoostTitleView) findViewById(com.cleanerapp.filesgo.R.id.layout_boost_text_title_activity);
        contentView = (TextView) findViewById(com.cleanerapp.filesgo.R.id.layout_boost_text_content);
        pivotView = findViewById(com.cleanerapp.filesgo.R.id.layout_boost_pivot);

        circleView.setCleanCallback(this);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.color_main));
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setText(com.cleanerapp.filesgo.R.string.junk_memory);
        totalMemory = MemoryUtils.getTotalMemory();
        freeMemory = MemoryUtils.getFreeMemory();
        backButton.setOnClickListener(this);
        AppSettings.getInstance().register(this);

        boostHelper = new NotificationBoostHelper(getApplicationContext(), "notification",
                new NotificationBoostHelper.BoostCallback() {
                    @Override
                    public void onBoostFinished(long freedMem, int apps, List<ProcessRunningInfo> infos) {

                        // openResultPage later sends these fields, so they are set before
                        // setCleanResult hands the result to the circle.
                        freedBytes = freedMem;
                        processCount = apps;
                        if (infos != null) {
                            // Copied into a new ArrayList because the parcelable extra in
                            // openResultPage needs an ArrayList; a null list leaves the field as
                            // it was, null at first.
                            runningProcesses = new ArrayList<>();
                            runningProcesses.addAll(infos);
                        }

                        BoostState.record(getApplicationContext());
                        circleView.setCleanResult(freedMem, apps);
                    }

                    @Override
                    public void onMemoryScanned(long mem) {

                    }

                    @Override
                    public void onProcessesScanned(List<ProcessRunningInfo> runningInfos) {

                    }

                    @Override
                    public void onNonStoppedProcesses(List<String> nonStoppedProcesses) {
                        if (nonStoppedProcesses != null) {
                            // The parameter shadows the field, hence the qualified name; the copy
                            // is an ArrayList so it fits the string-array-list extra.
                            MemoryBoostActivity.this.nonStoppedProcesses = new ArrayList<>();
                            MemoryBoostActivity.this.nonStoppedProcesses.addAll(nonStoppedProcesses);
                        }
                    }
                });

        // Preloads a native ad for 307 and an interstitial for 704 and sets the ad scene to 2, all
        // before the boost starts.
        this.reportStatistics();
        if (NotificationBoostHelper.canBoost(appContext)) {
            boostHelper.startBoost();
        } else {
            // When boosting is not possible, the circle still gets a result of zero freed and zero
            // apps, so the same finishing path runs with empty values.
            circleView.setCleanResult(0, 0);
        }

        StatsReporter.logShow("Notify Memory Boost", "Activity", "Menu");
        RecentTaskUtils.record(getApplicationContext(), "key_rt_mem_speed");

        String intentStr = getIntent().getStringExtra("key_notification");
        if (!TextUtils.isEmpty(intentStr)){
            NotificationTracker.track(intentStr);
        }
        StatsReporter.logShow("RAManimation", "page", null);
        org.greenrobot.eventbus.EventBus.getDefault().post(new BoostEvent(1));
    }

    private void startBoostAnimation() {
        String[] strings;
        // On Android 8.0 (API 26) and later, with at least one process stopped, the page shows a
        // percentage instead of freed bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && processCount > 0) {
            useSpecialText = true;
        }
        if (useSpecialText) {
            // In power save mode the percentage is forced to 0. Because processCount was positive
            // when the flag was set, buildBoostSummary then gives the optimized headline with the
            // app count.
            if (PowerSaveUtils.isPowerSaveMode(getApplicationContext())) {
                strings = buildBoostSummary(getApplicationContext(), 0, processCount);
            } else {
                strings = buildBoostSummary(getApplicationContext(), calculatePercent(), processCount);
            }
        } else {
            strings = buildFreedSummary(getApplicationContext(), freedBytes, processCount);
        }
        boostText = strings[0];

        PrefUtils.putLong(appContext, "already_booster_time", System.currentTimeMillis());

        boostTitleView.setText(strings[0]);
        contentView.setText(strings[1]);

        // The block starts at its current Y and ends with its centre on the pivot's Y, shifted
        // down by half the title bar. For pivot Y 600, block height 200 and title height 100 the
        // target is 600 - 100 + 50 = 550. Both halves use integer division.
        startY = textLayout.getY();
        float to = endY = pivotView.getY() - textLayout.getHeight() / 2 + titleLayout.getHeight()/2;
        // The animator is created only once, so a second call does not restart the slide or add
        // listeners again.
        if (null == moveAnimator) {
            moveAnimator = ValueAnimator.ofFloat(startY, to);
            moveAnimator.setDuration(1000); // textview move up in 1 s
            moveAnimator.setInterpolator(new DecelerateInterpolator());
            moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    textLayout.setY((float) animation.getAnimatedValue());
                }
            });
            // Ending the move, which a cancel does too, opens the result page with the field values
            // current at that moment, unless the page is already finishing.
            moveAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isFinishing()) {
                        openResultPage(freedBytes, processCount, runningProcesses, nonStoppedProcesses);
                    }
                }
            });
            moveAnimator.start();
        }
    }

    private void reportStatistics() {
        AdCache.getInstance().loadNativeAd(307, appContext, "Drawer", null, 32);
        AdCache.getInstance().loadInterstitialAd(704, appContext, "Drawer", null);
        AdManager2.getInstance(getApplicationContext()).setScene(2);
    }

    @Override
    public void onCleanFinished() {
        if (isFinishing()) {
            return;
        }
        circleView.setVisibility(View.GONE);
        startBoostAnimation();
    }

    /**
     * Besides the counts and lists, the text shown in contentView becomes the result page's bottom
     * content, so startBoostAnimation must have filled it first. The lists are added only when
     * non-null.
     */
    private void openResultPage(long freedMem, int apps, ArrayList<ProcessRunningInfo> infos, ArrayList<String> nonStoppedProcesses) {
        Intent intent = new Intent(this, CommonTransitionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("commontransition_bottomtitle_text", getString(com.cleanerapp.filesgo.R.string.junk_memory));
        intent.putExtra("key_statistic_constants_from_source", "Notify Memory Boost");
        bundle.putString("commontransition_bottomcontent_text", contentView.getText().toString());
        // 307 is also the value RamResultActivity returns as its result type.
        intent.putExtra("RESULT_TYPE", 307);
        intent.putExtra("AD_INTERACTION_TYPE", 704);
        intent.putExtras(bundle);
        intent.putExtra("ramfree", freedMem);
        intent.putExtra("count", apps);
        if (infos != null) {
            intent.putParcelableArrayListExtra("extra_process_running_info", infos);
        }
        if (nonStoppedProcesses != null) {
            intent.putStringArrayListExtra("extra_non_stopped_running_info", nonStoppedProcesses);
        }
        intent.putExtra("commontransition_title_text", getString(com.cleanerapp.filesgo.R.string.junk_memory));
        intent.putExtra("key_statistic_constants_from_source", "Notify Memory Boost");
        intent.putExtra("RESULT_TYPE", 307);
        intent.putExtra("AD_INTERACTION_TYPE", 704);
        startActivity(intent);
        // Finishes so Back from the result page does not return to this boost screen.
        finish();
    }

    /**
     * 计算加速效果百分比
     *
     */
    private int calculatePercent() {
        // A positive cached rate is returned unchanged, which keeps the figure stable across
        // calls.
        if (rate > 0) {
            return (int) rate;
        }
        // Without a total, the used share is a random value from 40 to 79. Otherwise it is the
        // used fraction: for example, total 4000 and free 1000 give 75.
        if (totalMemory <= 0) {
            percentEstimate = new Random().nextInt(40) + 40;
        } else {
            percentEstimate = (float) (totalMemory - freeMemory) / totalMemory * 100;
        }
        // With under 100 previously freed, or no total, the gain is a random 20 to 32 percent of
        // the used share: 75 with step 25 gives 18.75, returned as 18.
        if (prevFreedBytes < 100 || totalMemory <= 0) {
            int step = new Random().nextInt(13) + 20;
            rate = percentEstimate * step / 100;
        } else {
            // Otherwise the gain is the used share minus the share that was not freed before:
            // total 4000, previous 2000 and used 75 give 75 - 50 = 25.
            rate = percentEstimate - (float) (totalMemory - prevFreedBytes) / totalMemory * 100;
        }
        // A zero or negative gain falls back to the random 20 to 32 percent step.
        if (rate <= 0) {
            int step = new Random().nextInt(13) + 20;
            rate = percentEstimate * step / 100;
        }
        return (int) rate;
    }

    /**
     * Returns a headline and a subline, or null when there is no context.
     */
    public String[] buildFreedSummary(Context context, long freedBytes, int apps) {
        if (context == null) {
            return null;
        }
        String[] strings = new String[2];
        // Pivot text
        if (freedBytes > 0) {
            // The amount is multiplied by 1024 before formatting, so freedBytes is read in units
            // of 1024 bytes.
            strings[0] = MemoryUtils.formatSize(freedBytes * 1024L);
            // The freed-RAM string is filled with an empty argument and its colons are removed,
            // leaving only the label.
            strings[1] = String.format(Locale.US, context.getString(com.cleanerapp.filesgo.R.string.boost_freed_ram), "")
                    .replace(":", "");
        } else {
            if (apps > 0) {
                strings[0] = "" + apps;
                // The plural for quantity 0 is formatted with 0, and every "0" character is then
                // removed. The label therefore carries no number, and the count appears in the
                // headline instead.
                strings[1] = String.format(Locale.US,
                        context.getResources().getQuantityString(com.cleanerapp.filesgo.R.plurals.x_apps_boosted, 0),
                        0).replace("0", "");
            } else {
                strings[0] = context.getString(com.cleanerapp.filesgo.R.string.string_optimized);
                strings[1] = context.getString(com.cleanerapp.filesgo.R.string.clean_icon_toast_layout_clean_no_ram2clean_summary);
            }
        }
        return strings;
    }

    public String[] buildBoostSummary(Context context, long percent, int apps) {
        if (context == null) {
            return null;
        }
        String[] strings = new String[2];
        // Pivot text
        if (percent > 0) {
            // For a percent of 18 the headline is "18%".
            strings[0] = percent + "%";
            strings[1] = String.format(Locale.US, context.getString(com.cleanerapp.filesgo.R.string.boost_freed_ram), "")
                    .replace(":", "");
        } else {
            if (apps > 0) {
                strings[0] = context.getString(com.cleanerapp.filesgo.R.string.string_optimized);
                // Here the count goes into the plural text itself while the headline says
                // optimized; the plural form is still chosen for quantity 0.
                strings[1] = String.format(Locale.US,
                        context.getResources().getQuantityString(com.cleanerapp.filesgo.R.plurals.x_apps_boosted, 0),
                        apps);
            } else {
                strings[0] = context.getString(com.cleanerapp.filesgo.R.string.string_optimized);
                strings[1] = context.getString(com.cleanerapp.filesgo.R.string.clean_icon_toast_layout_clean_no_ram2clean_title);
            }
        }
        return strings;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

    }

    @Override
    public void onBackPressed() {
        // showWhenLocked comes from the base class; the exit is reported to ActivityTracker only
        // when it is false.
        if (!showWhenLocked) {
            ActivityTracker.onExit(this, -1);
        }
        // Marks the exit as a back press so that onDestroy shows the pending interstitial.
        finishedByBack = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling ends the move, and its end handler opens the result page unless the page is
        // finishing.
        if (moveAnimator != null && moveAnimator.isRunning()) {
            moveAnimator.cancel();
        }
        // Only after Back is the interstitial preloaded for 704 taken and bound to a view built by
        // AdViewFactory. The builder receives the ad layout's view ids under its own setter names.
        if (finishedByBack) {
            org.lorvaria.mediation.openapi.f ad = AdCache.getInstance().takePendingInterstitial(704);
            if (ad != null && !ad.a()) {
                ViewGroup mAdLayout = AdViewFactory.createAdView(704, ad.l(), getApplicationContext());
                org.lorvaria.mediation.openapi.AdViewParams binder = new org.lorvaria.mediation.openapi.AdViewParams.Builder(mAdLayout)
                        .setWidth(R.id.big_ads_app_name)
                        .setHeight(R.id.big_ads_desc)
                        .setPaddingTop(R.id.big_ads_icon)
                        .setPaddingBottom(R.id.big_ads_img)
                        .setPaddingLeft(R.id.big_ads_btn)
                        .setPaddingRight(R.id.resule_ads_source)
                        .setAdFlags(R.id.result_ads_close)
                        .build();
                ad.a(R.color.color_main);
                ad.a(binder);
            }
        }
    }
}
