/*
 * Runs a junk-file screen that scans, lists what it found, and starts the clean. onCreate reads
 * intent extras and preloads ads. If the system check fails it jumps to an already-optimized
 * transition page; otherwise it builds the views, schedules the list adapter and starts a scan
 * through the CleanManager singleton. Scan callbacks add to totalJunkSize and scannedSize, fill
 * matching groups in scanResultList and post codes to uiHandler, which makes every view change:
 * the counting size title, the scanned path, the final list swap and the clean button label.
 * Checkbox taps send size deltas through the same handler. Tapping clean runs startClean, which
 * hands checked files to CleanManager and CacheHelper, then slides the rows out; the last row's
 * animation opens the result activity.
 */
package good.security;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clean.AdManager2;
import clean.ActivityLauncher;
import clean.BoostEvent;
import clean.CacheHelper;
import clean.CleanManager;
import clean.CleanStats;
import clean.GroupActionListener;
import clean.ItemActionListener;
import clean.ListItem2;
import clean.NotificationTracker;
import clean.PermissionConstants;
import clean.PrefUtils;
import clean.RecentTaskUtils;
import clean.RubbishViewHolders;
import clean.SizeFormatter;
import clean.SizeUnits;
import clean.StatsReporter;
import clean.AccessibilityUtil;
import clean.CleanStats2;
import clean.SdkInitializer;
import clean.SystemStateChecker;
import clean.ToastHelper;

import com.bumptech.glide.Glide;
import com.cleanapp.config.AppConfig;
import com.cleanerapp.filesgo.R;
import com.k.permission.PermissionUtils;
import com.scanengine.clean.files.ui.listitem.BaseListItem;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Scans for junk files, shows the result list and starts the clean.
 */
public class RubbishListActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView cleanButton = null;
    private ImageView backButton = null;
    private TextView titleText;
    /**
     * Sum of totalSize over every scan result that is not skipped. The counting title animates
     * toward this value, and the exit dialog quotes it.
     */
    private long totalJunkSize = 0;
    private FrameLayout circleArea;
    /**
     * -1 until startScan sets it to 0; updateCleanButton shows the disabled scanning label while
     * it is negative. It then holds the sum of selectedSize from scan results plus every checkbox
     * delta. This is the amount passed to the result page.
     */
    private long scannedSize = -1;
    /**
     * Value the size title currently shows. Message 106 steps it up toward totalJunkSize.
     */
    private long displayedSize = 0;
    private boolean scanFinished = false;
    private RubbishRecyclerView recyclerView = null;
    /**
     * List the adapter loads on every reload. It always ends with a viewType 3 item, until
     * startClean replaces its contents with a single viewType 4 item.
     */
    private List<ListGroupItemForRubbish> rubbishList = null;
    /**
     * Groups filled in place by matchScanItem while the scan runs. Message 105 copies them into
     * rubbishList and then clears this list.
     */
    private List<ListGroupItemForRubbish> scanResultList = null;
    private CleanManager.ScanListener scanCallback = null;
    /**
     * True between startScan and onScanFinished. It keeps a second scan from starting, makes a
     * repeated finish callback return early, and picks which event onBackPressed reports.
     */
    private boolean scanRunning = false;
    /**
     * Built from the clock when the scan starts. The analytics call in onScanFinished uses the
     * same key.
     */
    private String trackId = "";
    private Object trackLock = new Object();
    /**
     * Set by startClean: true when nothing was selected, otherwise true only when every group with
     * checked files is the log category.
     */
    private boolean cleanAllowed = false;
    private IncreaseTextLayout sizeTitleLayout;
    private String[] junkSizeParts;
    private TextView pathText;
    private ImageView scanIcon1;
    private ImageView scanIcon2;
    private boolean animating = false;
    /**
     * Time of the last path message sent. onScanPath uses it to throttle updates to about one
     * every 50 ms.
     */
    private long lastProgressTime = System.currentTimeMillis();
    /**
     * Makes setupAdapter run its body once per activity instance.
     */
    private boolean adapterSet = false;
    /**
     * Set by startClean on entry. While true, further clean requests and back presses return at
     * once.
     */
    private boolean cleaning = false;
    /**
     * Mirrors the clean button's enabled state, as set in updateCleanButton. startClean does
     * nothing while it is false.
     */
    private boolean cleanEnabled = true;
    /**
     * The next three fields are filled in startClean from the system cache item and passed as
     * extras by openResultPage.
     */
    private boolean sysCacheSelected = false;
    private long sysCacheSize;
    private boolean canClearSysCache = false;
    private String fromSource;
    private boolean deepClean = false;
    private ExitConfirmDialog exitDialog;
    private String resultStatus;

    public static List<CleanManager.CleanResult> pendingResults = new ArrayList<>();
    /**
     * Static flag written on each clean from the permission state and the scanned total.
     */
    public static boolean showPermissionDialog = false;
    /**
     * True when the clean was started from this screen and the intent's source extra was
     * "HomePage"; false otherwise.
     */
    public static boolean cleanFromHome;
    /**
     * Static copy of this screen's deep-clean intent flag, written in onCreate.
     */
    public static boolean deepCleanMode;

    /**
     * All view updates run in this handler, which is bound to the thread that builds the activity.
     * Codes: 101 adds a checkbox delta, 102 plans the row slide-out, 103 slides one row, 104
     * attaches the adapter, 105 shows the finished scan, 106 steps the counting title, 108 shows
     * the scanned path.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101: {
                    // The delta arrives as a decimal string from sendSizeDelta and is parsed back
                    // to a long. For example, unchecking a 2048-byte file sends "-2048", so
                    // scannedSize drops by 2048 and the button label is redrawn.
                    Object deltaSize = msg.obj;
                    if (deltaSize == null) {
                        return;
                    }
                    long size = Long.parseLong((String) deltaSize);
                    scannedSize += size;
                    updateCleanButton();
                    break;
                }
                case 102: {
                    // Counts the rows now on screen and posts one 103 message per row, 100 ms
                    // apart. For example, with first visible 0 and last visible 5, six messages go
                    // out at 0, 100, and so on up to 500 ms.
                    RecyclerView.LayoutManager lm = recyclerView.getRecyclerView().getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        LinearLayoutManager llm = (LinearLayoutManager) lm;
                        int firstVisible = llm.findFirstVisibleItemPosition();
                        int lastVisible = llm.findLastVisibleItemPosition();
                        int visibleCount = lastVisible - firstVisible + 1;

                        for (int i = 0; i < visibleCount; i++) {
                            Message m = uiHandler.obtainMessage();
                            m.what = 103;
                            m.arg1 = i;
                            m.arg2 = visibleCount;
                            uiHandler.sendMessageDelayed(m, i * 100);
                        }
                    }
                    break;
                }
                case 103: {
                    if (recyclerView == null) {
                        return;
                    }
                    // arg1 is an index among the RecyclerView's attached children, not an adapter
                    // position. arg2 is how many rows were counted.
                    int position = msg.arg1;
                    int limit = msg.arg2;
                    View child = recyclerView.getRecyclerView().getChildAt(position);
                    if (child == null) {
                        return;
                    }
                    Runnable r = null;
                    // Only the last counted row gets an end action. The result page therefore
                    // opens after that row's 300 ms slide, which starts 100*(n-1) ms after the
                    // first.
                    if (position == limit - 1) {
                        r = new Runnable() {
                            @Override
                            public void run() {
                                openResultPage();
                            }
                        };
                    }
                    RecyclerView.ViewHolder vh = recyclerView.getRecyclerView().getChildViewHolder(child);
                    // Moves the row left by the root view's width, so it leaves the screen within
                    // 300 ms.
                    ViewCompat.animate(vh.itemView)
                            .translationX(-vh.itemView.getRootView().getWidth())
                            .setDuration(300)
                            .withEndAction(r)
                            .start();
                    break;
                }
                case 104: {
                    // Posted by scheduleShowList once the window transition delay has passed.
                    setupAdapter();
                    break;
                }
                case 105: {
                    // Posted when the scan finishes. It stops the counting loop and sets the title
                    // straight to totalJunkSize, then swaps in the scan results.
                    if (rubbishList != null) {
                        if (uiHandler != null) {
                            uiHandler.removeMessages(106);
                        }
                        pathText.setVisibility(View.INVISIBLE);
                        stopScanAnimation();
                        long size = totalJunkSize;
                        String[] sizeText = SizeFormatter.splitSize(size);
                        sizeTitleLayout.setTitle(sizeText[0]);
                        sizeTitleLayout.setUnit(sizeText[1]);
                        applySizeTheme(totalJunkSize);

                        // Clearing first drops the viewType 3 item added in onCreate; it is
                        // appended again after the results, so it stays the last row.
                        rubbishList.clear();
                        rubbishList.addAll(scanResultList);
                        scanResultList.clear();
                        ListGroupItemForRubbish item = new ListGroupItemForRubbish();
                        item.viewType = 3;
                        rubbishList.add(item);
                        // Kept equal to the list size here and in scheduleShowList.
                        RubbishViewHolders.itemCount = rubbishList.size();
                        recyclerView.reload();
                        updateCleanButton();
                    }
                    break;
                }
                case 106: {
                    if (sizeTitleLayout == null) {
                        return;
                    }
                    // Each step adds SizeUnits.getIncrement(delta) to displayedSize and re-posts
                    // itself after 50 ms until the gap is gone, then snaps to the exact total.
                    // onResultFound posts 106 only when none is pending, so one loop runs at a
                    // time.
                    long delta = totalJunkSize - displayedSize;
                    if (delta > 0) {
                        long maxDelta = SizeUnits.getIncrement(delta);
                        displayedSize += maxDelta;
                        String[] sizeText = SizeFormatter.splitSize(displayedSize);
                        sizeTitleLayout.setTitle(sizeText[0]);
                        sizeTitleLayout.setUnit(sizeText[1]);
                        applySizeTheme(displayedSize);
                        if (uiHandler != null) {
                            uiHandler.sendEmptyMessageDelayed(106, 50);
                        }
                    } else {
                        displayedSize = totalJunkSize;
                        String[] sizeText = SizeFormatter.splitSize(displayedSize);
                        sizeTitleLayout.setTitle(sizeText[0]);
                        sizeTitleLayout.setUnit(sizeText[1]);
                        applySizeTheme(displayedSize);
                    }
                    break;
                }
                case 108: {
                    Object path = msg.obj;
                    // The path comes from onScanPath and fills the placeholder in the scanning
                    // string.
                    pathText.setText(getString(R.string.string_rubbish_list_scaning, (String) path));
                    break;
                }
            }
        }
    };
    /**
     * Makes showCancelTip show at most one toast per activity instance.
     */
    private boolean cancelTipShown = false;

    /**
     * Time stored under this preference key, or 0 when none is stored. startClean counts whole
     * days from it.
     */
    public static long getPermissionShowTime(Context context) {
        return PrefUtils.getLong(context, "SP_RUBBISH_SHOW_PERMISSION_TIME", 0L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubbish_list);

        // Both lists come from the same factory: rubbishList is shown and scanResultList is filled
        // by the scan. Only rubbishList is checked for null.
        rubbishList = ListGroupItemForRubbish.createList(getApplicationContext());
        scanResultList = ListGroupItemForRubbish.createList(getApplicationContext());
        if (rubbishList == null) {
            finish();
            return;
        }

        if (getIntent() != null) {
            fromSource = getIntent().getStringExtra("key_statistic_constants_from_source");
            canClearSysCache = getIntent().getBooleanExtra("INTENT_CAN_CLEAN_CACHE", false);
            deepClean = getIntent().getBooleanExtra("key_extra_is_deep_clean", false);
        }
        StatsReporter.reportPage("JunkFilesPage", "Clean", "JunkFiles", "3020002", AdCache
                .getConfiguredAdUnitId(this, 305), "PV", "");

        // Ads are requested before the permission and system checks, so they load even when the
        // screen closes right away.
        AdCache.getInstance().loadNativeAd(303, this, "JunkFilesPage", null, 32);
        AdCache.getInstance().loadInterstitialAd(700, this, "JunkFilesPage", null);
        AdManager2.getInstance(getApplicationContext()).preload(3);

        // shouldBlockForPermission has already called finish; returning here skips the rest of the
        // setup.
        if (shouldBlockForPermission()) {
            finish();
            return;
        }

        if (deepClean) {
            deepCleanMode = true;
        } else {
            deepCleanMode = false;
        }

        // When the system check fails, no scan runs: the optimized transition page opens with a
        // zero size and a completed result is reported.
        if (!SystemStateChecker.canScan(this)) {
            showOptimizedPage();
            StatsReporter.reportResult(this, "complete", 0L, false, "system", 0L);
            return;
        }

        initViews();
        updateCleanButton();
        // Appends the viewType 3 row, then resets the state of every group before the list is
        // first shown.
        ListGroupItemForRubbish item = new ListGroupItemForRubbish();
        item.viewType = 3;
        rubbishList.add(item);
        for (ListGroupItemForRubbish node : rubbishList) {
            node.resetState(false);
        }
        // The adapter is attached only after the window's transition delay, so the list appears
        // once the entering animation is done.
        long duration = ActivityLauncher.getDelay(getWindow(), false);
        scheduleShowList(duration);

        SdkInitializer.init(getApplicationContext());
        org.greenrobot.eventbus.EventBus.getDefault().post(new BoostEvent(5));

        // start scan
        startScan();
    }

    /**
     * Looks up views from two R classes and wires the back and clean buttons to onClick.
     */
    private void initViews() {
        setStatusBarColor2(getResources().getColor(R.color.color_F0F4FC));
        setLightStatusBar(true);
        View top = findViewById(com.cleanapp.av.R.id.title_layout);
        top.setBackgroundColor(getResources().getColor(R.color.color_F0F4FC));
        cleanButton = (TextView) this.findViewById(com.cleanapp.av.R.id.clean_btn);
        titleText = (TextView) findViewById(com.cleanapp.av.R.id.tv_title);
        titleText.setText(R.string.junk_files);
        backButton = (ImageView) findViewById(com.cleanapp.av.R.id.iv_back);
        backButton.setPadding(0, 0, 0, 0);
        circleArea = (FrameLayout) findViewById(R.id.rubbish_list_circle_area);
        sizeTitleLayout = (IncreaseTextLayout) findViewById(R.id.layout_rubbish_list_increaselayout);
        pathText = (TextView) findViewById(R.id.tv_path);
        scanIcon1 = (ImageView) findViewById(R.id.iv_scan1);
        scanIcon2 = (ImageView) findViewById(R.id.iv_scan2);

        cleanButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        recyclerView = (RubbishRecyclerView) this.findViewById(R.id.rubbish_list_rlv);

        // init views
        sizeTitleLayout.setTitleSize(36);
        sizeTitleLayout.setUnitSize(14);
        // The starting orange matches the lowest band in applySizeTheme, so the first band check
        // leaves the colors unchanged.
        sizeTitleLayout.setTitleColor(Color.parseColor("#FF7800"));
        sizeTitleLayout.setUnitColor(Color.parseColor("#FF7800"));
        // displayedSize is still 0 here, so the title starts from zero before message 106 counts
        // up.
        String[] sizeText = SizeFormatter.splitSize(displayedSize);
        sizeTitleLayout.setTitle(sizeText[0]);
        sizeTitleLayout.setUnit(sizeText[1]);

        if (deepClean) {
            titleText.setText(R.string.string_clean_system_cache);
        }
        // The notification extra is tracked only when the intent carries a non-empty value.
        String fromNotification = getIntent().getStringExtra("key_notification");
        if (!TextUtils.isEmpty(fromNotification)) {
            NotificationTracker.track(fromNotification);
        }
        RecentTaskUtils.record(getApplicationContext(), "key_not_rubbish");
    }

    /**
     * Restarts both scan icons at one full turn per 1000 ms.
     */
    public void resumeScanAnimation() {
        animating = false;
        startRotateAnimation(1000);
    }

    public void stopScanAnimation() {
        animating = true;
        scanIcon1.clearAnimation();
        scanIcon2.clearAnimation();
    }

    /**
     * Picks one of three bands from the size: under 300 MiB (314,572,800 bytes), under 1000 MiB
     * (1,048,576,000 bytes), or larger. For example, 500 MiB (524,288,000 bytes) falls in the
     * middle band. The first icon's tag stores the drawable it shows, so images and colors change
     * only when the band changes, even though message 106 calls this every 50 ms.
     */
    public void applySizeTheme(long size) {
        Object scanIconResId = scanIcon1.getTag();
        if (size < 300 * 1024 * 1024) {
            if (scanIconResId == null || !(scanIconResId instanceof Integer)
                    || (int)scanIconResId != R.drawable.rubbish_list_anim_low_scan1) {

                scanIcon1.setImageResource(R.drawable.rubbish_list_anim_low_scan1);
                scanIcon1.setTag(R.drawable.rubbish_list_anim_low_scan1);
                scanIcon2.setImageResource(R.drawable.rubbish_list_anim_low_scan2);
                sizeTitleLayout.setTitleColor(Color.parseColor("#FF7800"));
                sizeTitleLayout.setUnitColor(Color.parseColor("#FF7800"));
            }
        } else if (size < 1000 * 1024 * 1024) {
            if (scanIconResId == null || !(scanIconResId instanceof Integer)
                    || (int)scanIconResId != R.drawable.rubbish_list_anim_mid_scan1) {

                scanIcon1.setImageResource(R.drawable.rubbish_list_anim_mid_scan1);
                scanIcon1.setTag(R.drawable.rubbish_list_anim_mid_scan1);
                scanIcon2.setImageResource(R.drawable.rubbish_list_anim_mid_scan2);
                sizeTitleLayout.setTitleColor(Color.parseColor("#FA320A"));
                sizeTitleLayout.setUnitColor(Color.parseColor("#FA320A"));
            }
        } else {
            if (scanIconResId == null || !(scanIconResId instanceof Integer)
                    || (int)scanIconResId != R.drawable.rubbish_list_anim_large_scan1) {

                scanIcon1.setImageResource(R.drawable.rubbish_list_anim_large_scan1);
                scanIcon1.setTag(R.drawable.rubbish_list_anim_large_scan1);
                scanIcon2.setImageResource(R.drawable.rubbish_list_anim_large_scan2);
                sizeTitleLayout.setTitleColor(Color.parseColor("#B90000"));
                sizeTitleLayout.setUnitColor(Color.parseColor("#B90000"));
            }
        }
    }

    /**
     * Builds two endless linear rotations around each view's center, turning in opposite
     * directions for the two scan icons.
     */
    private void startRotateAnimation(long duration) {
        RotateAnimation clockwise = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        clockwise.setDuration(duration);
        clockwise.setRepeatCount(Animation.INFINITE);
        clockwise.setInterpolator(new LinearInterpolator());
        scanIcon1.startAnimation(clockwise);

        RotateAnimation counterClockwise = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        counterClockwise.setDuration(duration);
        counterClockwise.setRepeatCount(Animation.INFINITE);
        counterClockwise.setInterpolator(new LinearInterpolator());
        scanIcon1.startAnimation(clockwise);
        scanIcon2.startAnimation(counterClockwise);
    }

    /**
     * Returns if a scan is already running. Setting scannedSize to 0 moves the button out of its
     * scanning label on the next update.
     */
    private void startScan() {
        if (scanRunning) {
            return;
        }
        scanRunning = true;
        scannedSize = 0;

        // start scan animation
        resumeScanAnimation();
        // set callback and start scan
        scanCallback = new CleanManager.ScanListener() {
            @Override
            public void onResultFound(CleanManager.CleanResult cleanResult) {
                // Results of the listed types change nothing on this screen. Every other result
                // adds to both totals, restarts the counting loop if it is idle, and fills its
                // matching group.
                switch (cleanResult.type) {
                    case 1003:
                    case 1006:
                    case 1008:
                    case 1009:
                    case 1010:
                    case 1011:
                    case 1012:
                    case 1013:
                    case 1014:
                    case 1015:
                    case 1016:
                    case 1017:
                    case 1018:
                        break;
                    default:
                        totalJunkSize += cleanResult.totalSize;
                        scannedSize += cleanResult.selectedSize;

                        if (uiHandler != null && !uiHandler.hasMessages(106)) {
                            uiHandler.sendEmptyMessage(106);
                        }

                        matchScanItem(cleanResult);
                        break;
                }
            }

            @Override
            public void onScanFinished() {
                // scanRunning is cleared at the end of this method, so a repeated finish callback
                // returns here and posts 105 only once.
                if (!scanRunning) {
                    return;
                }
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(105);
                }

                // Stores the total in CleanManager and in the "sp_key_rubbish_size" preference.
                // startClean later writes the app cache sum to the same key.
                CleanManager.getInstance().saveTotalSize(totalJunkSize);
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "Time");
                bundle.putString("container_s", "Activity");
                bundle.putString("from_source_s", "JunkFilesPage");
                org.alex.analytics.a.a().b().b(trackId).a(67240565, bundle);
                PrefUtils.putLong(getApplicationContext(), "sp_key_rubbish_size", totalJunkSize);
                scanRunning = false;
            }

            @Override
            public void onScanProgress(int progress) {

            }

            @Override
            public void onScanPath(String path, int progress, long progressSize) {
                // Posts a path only when more than 50 ms have passed since the last one. A
                // negative gap, when the clock goes back, also passes, so the throttle cannot
                // stall.
                long now = System.currentTimeMillis();
                if (now - lastProgressTime > 50 || now - lastProgressTime < 0) {
                    lastProgressTime = now;
                    if (!TextUtils.isEmpty(path)) {
                        if (uiHandler != null) {
                            Message message = uiHandler.obtainMessage();
                            message.what = 108;
                            message.obj = path;
                            uiHandler.sendMessage(message);
                        }
                    }
                }
            }
        };
        // The listener is added before startScan, so results reported while the scan starts still
        // reach it. onDestroy removes it.
        CleanManager cleanManager = CleanManager.getInstance();
        cleanManager.addListener(scanCallback);
        trackId = "track-" + System.currentTimeMillis();
        org.alex.analytics.a.a().b().a(trackId);
        cleanManager.startScan(false);
        StatsReporter.reportScan(getApplicationContext(), "phone", trackLock);
    }

    /**
     * Marks every group in scanResultList as scanned and fills the one whose category equals the
     * result type. A group with no items or a zero total is removed, so it never shows. Otherwise
     * zero-size files are dropped and the rest point back to the group; for example, items of 0
     * and 4096 bytes leave only the 4096-byte file. refreshState then recomputes the group's
     * state.
     */
    private void matchScanItem(CleanManager.CleanResult cleanResult) {
        Iterator<ListGroupItemForRubbish> iterator = scanResultList.iterator();
        while (iterator.hasNext()) {
            ListGroupItemForRubbish itemBase = iterator.next();
            itemBase.scanned = true;
            if (cleanResult.type == itemBase.category) {
                itemBase.scanState = 101;
                itemBase.totalSize = cleanResult.totalSize;
                itemBase.items = cleanResult.items;
                if (itemBase.items == null || itemBase.items.isEmpty() || itemBase.totalSize == 0) {
                    iterator.remove();
                } else {
                    Iterator<CleanFileInfo> subIterator = itemBase.items.iterator();
                    while (subIterator.hasNext()) {
                        CleanFileInfo info = subIterator.next();
                        if (info.size == 0) {
                            subIterator.remove();
                        } else {
                            info.group = itemBase;
                        }
                    }
                    itemBase.refreshState();
                }
            }
        }
    }

    /**
     * Sets the view holders' item count to the current list size before message 104 attaches the
     * adapter.
     */
    private void scheduleShowList(long duration) {
        RubbishViewHolders.itemCount = rubbishList.size();
        uiHandler.sendEmptyMessageDelayed(104, duration);
    }

    /**
     * adapterSet is set before the null check, so a missing list view is never retried.
     */
    private void setupAdapter() {
        if (adapterSet) {
            return;
        }
        adapterSet = true;
        if (recyclerView == null) {
            return;
        }
        recyclerView.setCallback(new RubbishRecyclerView.RubbishAdapterCallback() {
            boolean animationSet = false;

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType) {
                // The left-in layout animation is loaded and applied only when the first view
                // holder is created.
                if (!animationSet) {
                    LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getApplicationContext(),
                            com.cleanapp.av.R.anim.list_anim_left_in);
                    recyclerView.setLayoutAnimationController(animation);
                    animationSet = true;
                }
                return RubbishViewHolders.createViewHolder(context, parent, viewType, itemClickListener, groupClickListener);
            }

            @Override
            public void onLoadData(List<ListItem2> datas) {
                if (rubbishList != null) {
                    datas.addAll(rubbishList);
                }
            }
        });
        recyclerView.reload();
    }

    /**
     * Handles taps on group rows. Expanding flips the group's flag and redraws the list.
     */
    GroupActionListener.GroupActionCallback itemClickListener = new GroupActionListener.GroupActionCallback() {
        @Override
        public void onExpandClick(ListGroupItemForRubbish itemBase) {
            itemBase.expanded = !itemBase.expanded;
            recyclerView.notifyDataChanged();
        }

        @Override
        public void onCheckClick(ListGroupItemForRubbish itemBase) {
            // toggleAllChecked returns the signed change in selected bytes. The change goes to
            // scannedSize through message 101 and to the group's selectedSize, which is clamped at
            // zero.
            long deltaSize = itemBase.toggleAllChecked(-1);
            sendSizeDelta(deltaSize);

            itemBase.selectedSize += deltaSize;
            if (itemBase.selectedSize < 0) {
                itemBase.selectedSize = 0;
            }
            // For unchecked groups outside category 1003 and the log category, the cancel tip is
            // shown.
            if (itemBase.category != 1003
                    && itemBase.category != ListGroupItemForRubbish.CATEGORY_LOG
                    && itemBase.getSelectState() == BaseListItem.STATE_UNCHECKED) {
                showCancelTip();
            }
            notifyAdapterChanged();
        }
    };

    /**
     * Wraps the delta as a string for message 101, so scannedSize and the button change on the
     * handler's thread.
     */
    private void sendSizeDelta(long deltaSize) {
        if (uiHandler != null) {
            Message message = uiHandler.obtainMessage(101, String.valueOf(deltaSize));
            message.sendToTarget();
        }
    }

    private void notifyAdapterChanged() {
        if (recyclerView != null) {
            recyclerView.notifyDataChanged();
        }
    }

    /**
     * Handles taps on file rows inside a group.
     */
    ItemActionListener.ItemActionCallback groupClickListener = new ItemActionListener.ItemActionCallback() {
        @Override
        public void onExpandClick(CleanFileInfo clickedItem) {
            clickedItem.expanded = !clickedItem.expanded;
            // The parent's allExpanded flag is cleared and the list redrawn only when the tapped
            // file has children.
            if (clickedItem.children != null && !clickedItem.children.isEmpty()) {
                ListGroupItemForRubbish parent = (ListGroupItemForRubbish) clickedItem.getParent();
                if (parent != null) {
                    parent.allExpanded = false;
                    notifyAdapterChanged();
                }
            }
        }

        @Override
        public void onCheckClick(CleanFileInfo file) {
            // After the file toggles, every ancestor up to the root refreshes its state, so group
            // checkboxes match their files.
            long deltaSize = file.toggleChecked(-1);
            sendSizeDelta(deltaSize);
            if (file.group != null) {
                file.group.selectedSize += deltaSize;
                if (file.group.selectedSize < 0) {
                    file.group.selectedSize = 0;
                }
            }
            BaseListItem parent = null;
            parent = file.getParent();
            while (parent != null) {
                parent.refreshState();
                parent = parent.getParent();
            }
            if (file.groupCategory != 1003
                    && file.groupCategory != ListGroupItemForRubbish.CATEGORY_LOG
                    && file.getCheckState() == BaseListItem.STATE_UNCHECKED) {
                showCancelTip();
            }
            notifyAdapterChanged();
        }
    };

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == cleanButton) {
            // Taps on the clean button report an event, record whether the source was the home
            // page, and then start the clean.
            StatsReporter.reportEvent("", "garbage_clean", null);
            if ("HomePage".equals(fromSource)) {
                StatsReporter.reportEvent(fromSource, "click_clean_home", null);
                cleanFromHome = true;
            } else {
                cleanFromHome = false;
            }
            startClean();
        }
    }

    /**
     * Returns on a repeated call or while the button is disabled. Otherwise it sets the permission
     * flag, gathers checked files, hands them to CleanManager and CacheHelper, and starts the
     * slide-out that leads to the result page.
     */
    private void startClean() {
        if (cleaning) {
            return;
        }
        if (!cleanEnabled) {
            return;
        }
        cleaning = true;

        long now = System.currentTimeMillis();
        // Whole days since the stored time. For example, a time eight days back gives 691,200,000
        // / 86,400,000 = 8; a missing time (0) gives a very large count.
        int days = (int) ((now - getPermissionShowTime(this)) / (24L * 60 * 60 * 1000));
        PrefUtils.putBoolean(this, "SP_FIRST_SHOW_RUBBISH_PERMISSION_CLEAN", false);
        boolean hasOverlayPermission = AccessibilityUtil.canDrawOverlays(getApplicationContext());

        // The flag is set when usage access is missing on API 26 or later and at least 7 days have
        // passed, or when overlay permission is missing and CleanManager's total is at least 100
        // MiB (104,857,600 bytes).
        if (!clean.PermissionUtils.hasUsageAccess(this)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && days >= 7) {
            showPermissionDialog = true;
        } else if (!hasOverlayPermission && CleanManager.getInstance().getTotalSize() >= 100 * 1024 * 1024 ) {
            showPermissionDialog = true;
        } else {
            showPermissionDialog = false;
        }

        // Each group with items is visited. Checked files are collected, prepareClean runs on
        // every file whether checked or not, and copySelected adds one copy of each visited group.
        List<CleanFileInfo> mSelectData = new ArrayList<>();
        List<CleanFileInfo> mAllSelectedData = new ArrayList<>();
        List<ListGroupItemForRubbish> originalGroupList = new ArrayList<>();
        for (ListGroupItemForRubbish group : rubbishList) {
            if (group.items == null || group.items.isEmpty()) {
                continue;
            }
            for (CleanFileInfo junkItemInfo : group.items) {
                // sysCacheSize is taken from any system cache item, checked or not.
                // sysCacheSelected becomes true only when that item is checked.
                if (CleanFileInfo.TYPE_SYS_CACHE == junkItemInfo.type) {
                    sysCacheSize = junkItemInfo.size;
                }
                if (junkItemInfo.isChecked()) {
                    if (CleanFileInfo.TYPE_SYS_CACHE == junkItemInfo.type) {
                        sysCacheSelected = true;
                        sysCacheSize = junkItemInfo.size;

                        // On a deep clean on API 23 or later, records name and size for at most 31
                        // children of the system cache item; a repeated name keeps the later size.
                        if (deepClean && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (junkItemInfo.children != null) {
                                HashMap<String, Long> statCacheHashMap = new HashMap<>();
                                int cnt = 0;
                                for (CleanFileInfo item : junkItemInfo.children) {
                                    if (cnt > 30) {
                                        break;
                                    }
                                    statCacheHashMap.put(item.name, item.size);
                                    cnt++;
                                }
                                CacheHelper.recordCacheStats(statCacheHashMap);
                            }
                        }
                    }
                    mSelectData.add(junkItemInfo);
                }
                junkItemInfo.prepareClean(this);
            }
            originalGroupList.add(group.copySelected(this));
        }
        mAllSelectedData.addAll(mSelectData);

        // The list now holds one viewType 4 item with all selected files. After 500 ms, message
        // 102 slides out the visible rows and the last row opens the result page.
        ListGroupItemForRubbish temp = new ListGroupItemForRubbish();
        temp.viewType = 4;
        temp.items = mAllSelectedData;
        rubbishList.clear();
        rubbishList.add(temp);
        recyclerView.setUseStickyHeader(false);

        if (uiHandler != null) {
            uiHandler.sendEmptyMessageDelayed(102, 500);
        }

        // noSelected stays true only when no copied group has checked items.
        boolean noSelected = true;
        // Stays true only when every group with checked items is the log category.
        boolean sysLogOnly = true;
        for (ListGroupItemForRubbish node : originalGroupList) {
            if (node.getCheckedItems().size() > 0) {
                noSelected = false;
            }
            if (node.getCheckedItems().size() > 0 && node.category != ListGroupItemForRubbish.CATEGORY_LOG) {
                sysLogOnly = false;
            }
        }

        // With nothing selected, the result is "Optimized" and totalJunkSize is set equal to
        // scannedSize, so the released size below is 0. Otherwise the copied groups replace
        // CleanManager's clean groups.
        if (noSelected || originalGroupList.isEmpty()) {
            resultStatus = "Optimized";
            CleanManager.cleanOptimized(this, deepClean);
            cleanAllowed = true;
            totalJunkSize = scannedSize;
        } else {
            resultStatus = "Completed";
            CleanManager.clearCleanGroups();
            CleanManager.setCleanGroups(originalGroupList);
            cleanAllowed = sysLogOnly;
        }

        // The full selection goes to both CleanManager and CacheHelper before the clean-start hook
        // runs.
        CleanManager.setCleanItems(mAllSelectedData);
        CacheHelper.saveCleanItems(getApplicationContext(), mAllSelectedData);
        CacheHelper.onCleanStart(getApplicationContext());
        CleanStats2.addCleanedSize(getApplicationContext(), scannedSize);
        // Reads the groups back from CleanManager and flattens a copy of that list. Exceptions
        // from adding a group's items are ignored.
        List<ListGroupItemForRubbish> groupList = CleanManager.getCleanGroups();
        long apkCacheSize = 0L;
        if (groupList != null) {
            List<CleanFileInfo> temp2 = new ArrayList<>();
            List<ListGroupItemForRubbish> temp3 = new ArrayList<>();
            temp3.addAll(groupList);
            for (ListGroupItemForRubbish group : temp3) {
                if (group.items != null) {
                    try {
                        temp2.addAll(group.items);
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }
            // The resulting sum overwrites the total that onScanFinished stored under the same
            // preference key.
            for (CleanFileInfo item : temp2) {
                // Only app cache items are summed into the value stored below.
                if (item.groupCategory != ListGroupItemForRubbish.CATEGORY_APP_CACHE) {
                    continue;
                }
                apkCacheSize += item.size;
            }
        }

        PrefUtils.putLong(getApplicationContext(), "sp_key_rubbish_size", apkCacheSize);
        PageStats.lastPage = "garbage_results_page";
        // Unselected bytes: for example, a 500 MB total with 400 MB selected stores 100 MB.
        CleanStats.releasedSize = (totalJunkSize - scannedSize);
    }

    /**
     * Has three states. A negative size shows the disabled scanning label. Zero shows the size but
     * leaves the button disabled. Anything above zero enables it. The label joins a string
     * resource with the short size inside a font tag that Html.fromHtml colors.
     */
    private void updateCleanButton() {
        if (cleanButton != null) {
            if (scannedSize < 0) {
                cleanEnabled = false;
                cleanButton.setEnabled(false);
                cleanButton.setText(R.string.string_main_scaning);
                cleanButton.setTextColor(getResources().getColor(R.color.color_66ffffff));
            } else {
                cleanButton.setTextColor(getResources().getColor(com.cleanapp.av.R.color.color_white));
                if (scannedSize <= 0) {
                    cleanEnabled = false;
                    cleanButton.setEnabled(false);
                } else {
                    cleanEnabled = true;
                    cleanButton.setEnabled(true);
                }
                String[] sizeText = SizeFormatter.splitSizeShort(scannedSize);
                cleanButton.setText(Html.fromHtml(getString(R.string.home_bottom_we_chat_btn) + " <font color='#FFD200'>" + sizeText[0] + sizeText[1] + "</font>"));
            }
        }
    }

    /**
     * Passes the selected size as text and as bytes, plus the system cache and deep-clean extras.
     * A deep clean on API 23 or later starts the result page plainly; otherwise a shared-element
     * transition pairs the circle area and button under the names "SLOGONCLEAN1" and "RESULT".
     * This screen finishes in both cases.
     */
    private void openResultPage() {
        Intent intent = new Intent(this, JunkCleanActivity2.class);
        junkSizeParts = SizeFormatter.splitSize(scannedSize);
        intent.putExtra("rubbish_clean_text_size", junkSizeParts[0] + junkSizeParts[1]);
        intent.putExtra("junk_size", scannedSize);
        intent.putExtra("BUNDLE_SYS_CACHE_SIZE", sysCacheSize);
        intent.putExtra("BUNDLE_SYS_CACHE_SELECTED", sysCacheSelected);
        intent.putExtra("BUNDLE_CAN_CLEAR_SYS_CACHE", canClearSysCache);
        intent.putExtra("key_extra_is_deep_clean", deepClean);
        boolean inSystemOptimization =  deepClean && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? true : false;
        if (!inSystemOptimization) {
            ActivityLauncher.startWithOptions(this, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    Pair.create((View) circleArea, "SLOGONCLEAN1"),
                    Pair.create((View) cleanButton, "RESULT")).toBundle());
        } else {
            intent.setComponent(new ComponentName(this, JunkCleanActivity2.class));
            startActivity(intent);
        }
        finish();
    }

    /**
     * Opens the common transition page. The given bundle gets the deep-clean flag and both texts
     * only when it is non-null. Content must be non-null, since it is compared with the
     * short-video string to choose the result and ad extras. The incoming intent's extras are
     * added afterwards and replace any keys of the same name. The source extra is set last.
     */
    public void startTransitionPage(Activity context, String title, String content, Bundle bundle, boolean isDeepClean, int intentFlag) {
        Intent intent = new Intent(context, CommonTransitionActivity.class);
        if (bundle != null) {
            bundle.putBoolean("key_extra_is_deep_clean", isDeepClean);
            bundle.putString("commontransition_bottomtitle_text", title);
            bundle.putString("commontransition_bottomcontent_text", content);
            intent.putExtras(bundle);
        }
        if (intentFlag != 0) {
            intent.addFlags(intentFlag);
        }

        if (content.equals(context.getString(R.string.string_short_video_cleaning))) {
            intent.putExtra("RESULT_TYPE", 333);
            intent.putExtra("AD_INTERACTION_TYPE", 510);
            intent.putExtra("commontransition_title_text", context.getString(R.string.string_short_video_name));
        } else {
            intent.putExtra("RESULT_TYPE", 303);
            intent.putExtra("AD_INTERACTION_TYPE", 700);
        }

        if (getIntent() != null) {
            Bundle intentBundle = getIntent().getExtras();
            if (intentBundle != null) {
                intent.putExtras(intentBundle);
            }
        }
        intent.putExtra("AD_FROM_SOURCE", "JunkFilesResultPage");
        startActivity(intent);
    }

    /**
     * Opens the transition page with a zero junk size, no system cache clearing and the optimized
     * title, then closes this screen.
     */
    private void showOptimizedPage() {
        Bundle bundle = new Bundle();
        bundle.putLong("junk_size", 0L);
        bundle.putBoolean("BUNDLE_CAN_CLEAR_SYS_CACHE", false);
        bundle.putBoolean("use_anim", true);
        startTransitionPage(this, getString(R.string.string_optimized), "", bundle, deepClean, 0);
        finish();
    }

    /**
     * Shows the toast at most once per instance and on at most three tap sessions overall, counted
     * in a preference that grows by one each time.
     */
    private void showCancelTip() {
        if (cancelTipShown) {
            return;
        }
        int times = PrefUtils.getInt(getApplicationContext(), "KEY_RUBBISH_LIST_CANCEL_ITEM_TIMES", 0);
        if (times < 3) {
            cancelTipShown = true;
            PrefUtils.putInt(getApplicationContext(), "KEY_RUBBISH_LIST_CANCEL_ITEM_TIMES", times + 1);
            new ToastHelper(getApplicationContext(), Toast.LENGTH_SHORT).show(R.string.string_clean_file_and_can_go_on);
        }
    }

    /**
     * Builds the dialog once and reuses it. Confirm starts the clean; exit calls onBackPressed,
     * which leaves because exitDialogShown is set before the dialog shows. The message names the
     * size only when totalJunkSize is above zero.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitConfirmDialog(this);
            exitDialog.setCallback(new ExitConfirmDialog.ExitConfirmCallback() {
                @Override
                public void onConfirm() {
                    exitDialog.dismiss();
                    startClean();
                }

                @Override
                public void onExit() {
                    onBackPressed();
                    exitDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    exitDialog.dismiss();
                }
            });
            exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Notes the back key but returns false, so the dialog still handles the key
                    // itself.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (!keyBackPressed) {
                            keyBackPressed = true;
                        }
                    }
                    return false;
                }
            });
        }
        exitDialogShown = true;
        if (totalJunkSize > 0) {
            String[] sizeStr = SizeFormatter.splitSize(totalJunkSize);
            exitDialog.setMessage(String.format(Locale.US, getString(R.string.string_rubbish_scan_stay_tip), sizeStr[0] + sizeStr[1]));
        }
        if (!isFinishing()) {
            exitDialog.show();
        }
    }

    /**
     * Ignored once a clean has begun. The first press shows the exit dialog; any later press
     * reports a scan or clean return event and leaves.
     */
    @Override
    public void onBackPressed() {
        if (cleaning) {
            return;
        }
        if (exitDialogShown) {
            if (scanRunning) {
                StatsReporter.reportEvent("", "garbage_scan_return", "");
            } else {
                StatsReporter.reportEvent("", "garbage_clean_return", "");
            }
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    /**
     * The permission check runs only when AppConfig enables it. When required permissions are
     * missing, it finishes the screen and returns true.
     */
    private boolean shouldBlockForPermission() {
        if (AppConfig.isPermissionCheckEnabled()) {
            if (!PermissionUtils.hasPermissions(this, PermissionConstants.REQUIRED_PERMISSIONS)) {
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * Clears every pending message, so no delayed 103 or 106 touches views after destroy. It
     * removes the scan listener from the singleton and clears Glide's memory cache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (scanCallback != null) {
            CleanManager.getInstance().removeListener(scanCallback);
        }
        Glide.get(getApplicationContext()).clearMemory();
    }

    protected String getPageCategory() {
        return "FunctionPage";
    }

    /**
     * Set by showExitDialog; once true, the next back press leaves the screen.
     */
    private boolean exitDialogShown = false;
    /**
     * Set by the dialog's key listener when the back key reaches the dialog.
     */
    private boolean keyBackPressed = false;
}
