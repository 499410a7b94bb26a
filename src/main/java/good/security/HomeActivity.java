/*
 * Runs the app's main screen: a three-page ViewPager (clean, tools, my) with a bottom tab bar
 * whose selected state and indicator animation follow page changes. On creation it chooses between
 * a first-run guide dialog and a storage/phone-state permission card, using the runtime permission
 * state and a stored agreement flag. It registers for EventBus events and two broadcast receivers,
 * and routes notification launches through handleNotificationAction in both onCreate and
 * onNewIntent. Back presses go through a settings-chosen retain popup, then a two-press confirm,
 * an interstitial and a farewell overlay. A main-thread Handler runs the delayed steps, and
 * onDestroy undoes what onCreate registered.
 */
package good.security;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import clean.AdInteractionListener;
import clean.AdLoadListener2;
import clean.AdManager;
import clean.AdManager2;
import clean.AdPreloader;
import clean.AdViewFactory;
import clean.AppContext;
import clean.AppLockDialog;
import clean.AppLockManager;
import clean.AppSettings;
import clean.BoostEvent;
import clean.CleanManager;
import clean.ConfigReader;
import clean.DialogUtils;
import clean.FeatureChecker;
import clean.FunctionFragment;
import clean.HomeEvent;
import clean.HomeFragment;
import clean.HomeRefreshEvent;
import clean.InterstitialCallback;
import clean.MainMessenger;
import clean.MyFragment;
import clean.PermissionGuideDialog;
import clean.PrefUtils;
import clean.RetainPopup;
import clean.SessionTracker;
import clean.StatsReporter;
import clean.StoragePermissionDialog;
import clean.TaskHelper;
import clean.ToastHelper;
import clean.ToolbarManager;
import clean.CleanItem;
import clean.AccessibilityUtil;

import com.cleanapp.config.AppConfig;
import com.cleanerapp.filesgo.App;
import com.cleanerapp.filesgo.R;
import com.cleanerapp.filesgo.ui.main.MainPagerAdapter;
import com.cleanerapp.filesgo.ui.main.TabAnimationEndListener;
import com.cleanerapp.filesgo.ui.main.TabProgressUpdater;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener for the three tab containers, its own page-change listener for
 * the pager, and the MessageListener of delayedMessenger, which delivers message 257 to
 * handleMessage below.
 */
public class HomeActivity extends BaseActivity2 implements View.OnClickListener, ViewPager.OnPageChangeListener, MainMessenger.MessageListener {

    private ViewPager viewPager;
    private MainPagerAdapter mAdapter;
    private FrameLayout byeByeLayout;
    private HomeFragment cleanFragment;
    private FunctionFragment toolsFragment;
    private MyFragment myFragment;
    /**
     * Set by the first back press and cleared either by the second press or by message 208, which
     * arrives 2000 ms later.
     */
    private boolean backPressedOnce = false;
    /**
     * Gates interstitial loading in handleOnClick; onCreate sets it, and so does selecting page 0
     * or 1.
     */
    private boolean homeTabVisited = false;
    private PermissionGuideDialog permissionGuideDialog;
    /**
     * Static, so it is shared across instances; shouldShowNotificationTip returns false while it
     * is false, and maybeShowNotificationTip sets it back to true on every resume.
     */
    public static boolean sTipAllowed = true;
    /**
     * Holds the last result of TaskHelper.hasCleanTask, so onResume calls updateTask only when
     * that result changes.
     */
    private boolean cleanTaskFlag = false;
    /**
     * Same role as cleanTaskFlag, for TaskHelper.hasLockedApps.
     */
    private boolean lockedAppFlag = false;

    /**
     * 权限申请一组
     */

    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
    };
    private StoragePermissionDialog storagePermissionDialog;
    /**
     * Extra put on the self-relaunch intent built for message 207; onNewIntent reads it to learn
     * that permissions were granted from the system settings page.
     */
    private final String settingPermissionKey = "settingpermission";
    /**
     * Index of the last selected tab; animateTabIndicator reads it before updating it, to choose
     * which side the old indicator shrinks toward.
     */
    private int currentTab;
    /**
     * Computed in onPause and consumed in the next onResume, so the tip decision is taken while
     * leaving and acted on when returning.
     */
    private boolean notificationTipNeeded = false;
    /**
     * Only ever set to true here, so once a tip has been scheduled this instance no longer offers
     * the app-lock dialog in onResume.
     */
    private boolean notificationTipShown;

    /**
     * Static limit of one scheduled notification tip until onDestroy clears it.
     */
    public static boolean sTipShownThisSession;
    /**
     * Width of a tab icon, read once from the first icon that reports a positive width and then
     * reused for every icon animation.
     */
    private int iconWidth;

    /**
     * Created on first use and reused; its type and listener are replaced each time it is shown.
     */
    private RetainPopup retainPopup;
    private org.lorvaria.mediation.openapi.c juheAdLoader;
    private ToBackReceiver toBackReceiver;
    private HomeDialog homeDialog;

    /**
     * No-arg Handler built during field initialisation on the main thread, so it runs on the main
     * looper. It handles 207 (relaunch after settings), 208 (end of the double-back window), 209
     * (notification guide) and 210 (exit).
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by the permission callback after the user returned from app settings with
                // permissions granted. The launch extras are copied and settingPermissionKey is
                // added, so onNewIntent posts HomeEvent(1).
                case 207:
                    DialogUtils.dismiss(storagePermissionDialog);

                    Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
                    if (getIntent().getExtras() != null) {
                        intent.putExtras(getIntent().getExtras());
                    }
                    intent.putExtra(settingPermissionKey, true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                // Arrives 2000 ms after a first back press; after this, a later back press counts
                // as a first press again.
                case 208:
                    // exit
                    backPressedOnce = false;
                    break;
                case 209:
                    // Posted 600 ms after scheduleNotificationTip records the tip time.
                    NotificationGuide.show(HomeActivity.this);
                    break;
                // Posted 1500 ms after the farewell overlay appears. On devices whose Build.BRAND
                // matches this string, the task only moves to the back. After 200 ms isExiting and
                // the overlay are reset, so the still-living activity works normally when brought
                // forward again.
                case 210:
                    if (Build.BRAND.equalsIgnoreCase("vivo")) {
                        moveTaskToBack(false);
                        delayedMessenger.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isExiting = false;
                                if (byeByeLayout != null) {
                                    byeByeLayout.setVisibility(View.GONE);
                                }
                            }

                        }, 200);
                    } else if (!isFinishing()) {
                        finish();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Counts grant callbacks for the current request; showPermissionRequest resets it, and it is
     * compared against the size of the permission list.
     */
    private int permissionIndex = 0;

    private int retryLimit = 5;
    private int initialCount = 1;
    private int pollLimit = 5;
    private int delayMillis = 2000;
    private int maxCount = 5;
    private long lastTouchTime = 0L;
    private boolean unusedFlag = false;
    /**
     * When true, message 257 leaves homeDialog open.
     */
    private boolean dialogDismissBlocked = false;
    /**
     * Listener is this activity; case 210 also uses it to post the delayed reset runnable.
     */
    private MainMessenger delayedMessenger = new MainMessenger(this);
    /**
     * True from showByeBye until the 210 reset; onBackPressed returns at once while it is set, so
     * the exit sequence cannot start twice.
     */
    private boolean isExiting = false;

    private final String newConfigFile = "main_new_config.prop";
    private final String notificationConfigFile = "main_notification_config.prop";
    private final String lastNewTipKey = "SP_KEY_LAST_TIME_NEW_TIP_SHOW";
    /**
     * onDestroy reads and writes this same preference through a literal string, so the two must
     * stay identical.
     */
    private final String notificationTipKey = "SP_KEY_LAST_TIME_NOTIFICATION_TIP_SHOW";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate for the override to apply to the transition that opened this
        // screen.
        applyEnterAnimation();
        setContentView(R.layout.activity_main);
        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.color_main));

        // Read from the splash ad config file, using the last argument when the key is absent.
        splashAdId = ConfigReader.getString(
                getApplicationContext(),
                "splash_ads_config.prop",
                "splash_ad_id",
                "YOUR_SPLASH_AD_ID"
        );


        // Required for the @Subscribe methods below; onDestroy unregisters, and the two calls must
        // stay paired.
        EventBus.getDefault().register(this);
        registerScreenOnReceiver();

        // Set before any page selection so that the first HomeRefreshEvent can already load the
        // home interstitial.
        homeTabVisited = true;
        SessionTracker.getInstance().setLastActiveTime(System.currentTimeMillis());

        // On a first launch this records the home screen as visited; finish() sets the same flag
        // later once the agreement is stored.
        if (!AppSettings.getInstance().hasLaunchedBefore(getApplicationContext())
                && !AppSettings.getInstance().isHomeVisited(getApplicationContext())) {
            AppSettings.getInstance().setHomeVisited(getApplicationContext(), true);
        }
        // On API 23+ with either permission missing: without a stored agreement the guide dialog
        // is shown; with one, showPermissionCard asks for what is missing. Otherwise the agreement
        // is accepted directly. The last argument of the show report tells the two paths apart
        // ("0" or "1").
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !com.k.permission.PermissionUtils.hasPermissions(this, REQUIRED_PERMISSIONS)) {
            if (!hasAgreedSplash()) {
                showPermissionGuide();
            } else {
                showPermissionCard(false);
            }
            StatsReporter.reportShow("Home Activity Show", "Activity", "HomePage", "0");
        } else {
            acceptAgreement();
            AccessibilityGuideActivity.launchGuide(this);
            AppLockManager.init(this);
            StatsReporter.reportShow("Home Activity Show", "Activity", "HomePage", "1");
            org.trade.harsh.b_2.a(getApplicationContext());
        }
        initViewPager();
        bindTabClicks();
        StatsReporter.reportEnter("Home Activity Show", "Activity", "HomePage");

        // Extra value 100 marks a launch from the notification navigator; action type -1 only
        // reports a logo tap, and any other type goes to handleNotificationAction.
        boolean from = getIntent().getIntExtra("extra_from_activity_stack_navigator", -1) == 100;
        if (from) {
            int type = getIntent().getIntExtra("extra_action_type", -1);
            if (type == -1) {
                StatsReporter.reportNotification("notific", "notification", "notific_logo");
            } else {
                handleNotificationAction(type);
            }
        } else {
            TaskHelper.refreshTask(getApplicationContext());

        }
        // Given the home position id and strategy from the result-ads config, both empty when
        // absent; onDestroy calls its release method and clears the field.
        juheAdLoader = new org.lorvaria.mediation.openapi.c(this);
        String stringSSPId = ConfigReader.getString(getApplicationContext(), "juhe_result_ads_config.prop", "ssp_home_ad_position_id", "");
        String strategy = ConfigReader.getString(getApplicationContext(), "juhe_result_ads_config.prop", "ssp_home_strategy", "");
        juheAdLoader.a(this, stringSSPId, strategy);


        AdPreloader.preloadHome(getApplicationContext());
        AdPreloader.preloadResult(getApplicationContext());

        // Created once and registered with this activity; onDestroy unregisters it.
        if (toBackReceiver == null) {
            toBackReceiver = new ToBackReceiver();
        }
        toBackReceiver.registerTaskToBack(this);
        ToolbarManager.getInstance().setTransparent(false);
        ToolbarManager.getInstance().setShadowVisible(false);

    }

    /**
     * Each tab container sends its click to onClick, which maps it to pages 0, 1 and 2.
     */
    private void bindTabClicks() {
        findViewById(R.id.cl_main_tab).setOnClickListener(this);
        findViewById(R.id.cl_tools_tab).setOnClickListener(this);
        findViewById(R.id.cl_my_tab).setOnClickListener(this);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only when focus is gained, not when it is lost.
        if (hasFocus) {
            WindowFocusHelper.onFocus(getApplicationContext());
        }
    }

    /**
     * setIntent is not called here, so getIntent() in message 207 and initViewPager still returns
     * the first launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        boolean from = intent.getIntExtra("extra_from_activity_stack_navigator", -1) == 100;
        if (from) {
            int type = intent.getIntExtra("extra_action_type", -1);
            if (type == -1) {
                StatsReporter.reportNotification("notific", "notification", "notific_logo");
            } else {
                handleNotificationAction(type);
            }
        } else {

            // True only on the relaunch built by message 207; HomeEvent(1) is posted only if both
            // permissions are actually held now.
            boolean settingPermission = intent.getBooleanExtra(settingPermissionKey, false);

            if (settingPermission && com.k.permission.PermissionUtils.hasPermissions(this, REQUIRED_PERMISSIONS)) {
                EventBus.getDefault().post(new HomeEvent(1));
            }
            if (intent != null) {
                // Same NEW_URL handling as at first launch: the page opens in WebActivity with
                // request code 30.
                String url = intent.getStringExtra("NEW_URL");
                if (!TextUtils.isEmpty(url)) {
                    openUrl(url);
                }
            }
        }
    }

    /**
     * Assigned in onCreate from the splash ad config.
     */
    private String splashAdId;

    /**
     * Builds a list of whichever of the two permissions are still missing (both entries use the
     * storage label) and returns when the list is empty. The listener overrides below react to
     * each outcome. Example with both missing (size 2): the first grant raises permissionIndex to
     * 1 and relaunches the accessibility guide; the second raises it to 2, dismisses the dialog
     * and posts HomeEvent(1).
     */
    public void showPermissionRequest() {
        permissionIndex = 0;
        final ArrayList<com.k.permission.e> permissions = new ArrayList<>();
        if (!com.k.permission.PermissionUtils.hasPermissions(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            com.k.permission.e permission = new com.k.permission.e(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(com.cleanapp.av.R.string.string_storage), 0);
            permission.f = false;
            permissions.add(permission);
        }
        if (!com.k.permission.PermissionUtils.hasPermissions(HomeActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE})) {
            com.k.permission.e permission = new com.k.permission.e(Manifest.permission.READ_PHONE_STATE, getString(com.cleanapp.av.R.string.string_storage), 0);
            permission.f = false;
            permissions.add(permission);
        }
        if (permissions.size() == 0) {
            return;
        }

        com.k.permission.d.a(HomeActivity.this,
                new com.k.permission.f.a().a("").b("").a(true).a(permissions).a(), new com.k.permission.b_2() {
                    @Override
                    public void a(String permission, boolean isDoNotAskAgain) {
                        if (isDoNotAskAgain) {
                            new ToastHelper(getApplicationContext(), Toast.LENGTH_SHORT).show(getString(com.cleanapp.av.R.string.usage_access_permission_fail_toast));

                        }
                        StatsReporter.reportEvent("HomePage Guide", "Popup Window", "HomePage", 0, 0);
                    }

                    @Override
                    public void a(String permission) {
                        // Counts grants against the list built above, not against
                        // REQUIRED_PERMISSIONS, so one missing permission finishes after a single
                        // grant.
                        permissionIndex = permissionIndex + 1;
                        StatsReporter.reportEvent("HomePage Guide", "Popup Window", "HomePage", 1, 0);
                        if (permissionIndex >= permissions.size()) {
                            DialogUtils.dismiss(storagePermissionDialog);
                            EventBus.getDefault().post(new HomeEvent(1));
                        } else {
                            AccessibilityGuideActivity.launchGuide(HomeActivity.this);
                        }
                    }

                    @Override
                    public void a(com.k.permission.e permission) {
                        //Go To AppSettings
                        boolean storageGuideShown = PrefUtils.getBoolean(getApplicationContext(), "SP_KEY_SHOW_STORAGE_SETTING_GUIDE", false);
                        if (storageGuideShown) {
                            if (lifecycleListener != null) {
                                lifecycleListener.dismiss();
                            }
                            lifecycleListener = SettingsGuide.showStorageGuide(HomeActivity.this);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                            com.k.permission.g.a().a(getApplicationContext(), REQUIRED_PERMISSIONS, new com.k.permission.c() {

                                @Override
                                public void a(String[] permissions) {
                                    if (messageHandler != null) {
                                        messageHandler.sendEmptyMessage(207);
                                        StatsReporter.reportEvent("HomePage Guide", "Popup Window", "HomePage", 1, 0);
                                    }
                                }
                            });
                        } else {
                            PrefUtils.putBoolean(getApplicationContext(), "SP_KEY_SHOW_STORAGE_SETTING_GUIDE", true);
                            new ToastHelper(getApplicationContext(), Toast.LENGTH_SHORT).show(getString(com.cleanapp.av.R.string.usage_access_permission_fail_toast));
                        }
                    }

                    @Override
                    public void a() {

                    }
                });
    }

    /**
     * The dialog is kept, but its listener is set anew on every call. On confirm, API 23+ accepts
     * the agreement, which also shows the permission card.
     */
    private void showPermissionGuide() {
        if (permissionGuideDialog == null) {
            permissionGuideDialog = new PermissionGuideDialog(this);
        }
        permissionGuideDialog.setListener(new PermissionGuideDialog.Listener() {
            @Override
            public void onConfirm() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatsReporter.reportEvent("HomePage", "Allow Access", "PermissionGuidePopu");
                    acceptAgreement();
                }
                // Negated brand test: devices outside the four AccessibilityUtil brands always
                // reach this block, while devices inside them reach it only when the accessibility
                // guide is disabled. openVivoNotificationSettings then applies its own brand
                // check, so on most devices only the timer restart has an effect.
                if (!(AccessibilityUtil.isXiaomi() || AccessibilityUtil.isVivo() || AccessibilityUtil.isHuawei() || AccessibilityUtil.isOppo()) || (!AccessibilityGuideActivity.isGuideEnabled(App.app))) {
                    openVivoNotificationSettings();
                    SessionTracker.getInstance().stopTimer();
                    SessionTracker.getInstance().startTimer(getApplicationContext());
                }
            }
        });
        DialogUtils.show(permissionGuideDialog);
        StatsReporter.reportEnter("Permissions Guide", "Card", "HomePage");

    }
    /**
     * Returns unless Build.BRAND matches and notifications are off for this app. Otherwise it
     * targets a system UI settings screen by explicit component name and checks with
     * resolveActivityInfo that the screen exists before starting it. A missing screen is only
     * logged, and any exception is caught, so unsupported firmware cannot crash the home screen.
     */
    private void openVivoNotificationSettings() {
        if (!"vivo".equalsIgnoreCase(Build.BRAND)) {
            return;
        }
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.systemui",
                    "com.vivo.systemui.statusbar.notification.settings.StatusbarSettingActivity"));
            intent.putExtra("fragment",
                    "com.vivo.systemui.statusbar.notification.settings.NotificationManageFragment");

            PackageManager packageManager = getPackageManager();
            ActivityInfo activityInfo = intent.resolveActivityInfo(packageManager, PackageManager.MATCH_DEFAULT_ONLY);

            if (activityInfo != null) {
                StatsReporter.reportEnter("Notific_Service", "", "");
                startActivity(intent);
                if (lifecycleListener != null) {
                    lifecycleListener.dismiss();
                }
                // The guide overlay is shown after startActivity so it appears over the settings
                // screen; any earlier overlay is dismissed first so only one is tracked in
                // lifecycleListener.
                lifecycleListener = SettingsGuide.showNotificationGuide(HomeActivity.this);
            } else {
                Log.i("MainActivity", "找不到Vivo系统通知设置页面");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Storage counts as satisfied when AppConfig turns the permission check off; phone state must
     * always be held. When both pass, HomeEvent(1) is posted and, if opentip is set (the
     * acceptAgreement path), the accessibility guide is launched. Otherwise the storage dialog is
     * shown, and its confirm runs showPermissionRequest.
     */
    private void showPermissionCard(boolean opentip) {
        if ((!AppConfig.isPermissionCheckEnabled() || com.k.permission.PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) &&
                com.k.permission.PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE})) {
            org.trade.harsh.b_2.a(AppContext.getChannel());
            EventBus.getDefault().post(new HomeEvent(1));
            if (opentip) {
                AccessibilityGuideActivity.launchGuide(this);
            }
        } else {
            if (storagePermissionDialog == null) {
                storagePermissionDialog = new StoragePermissionDialog(this);
            }
            storagePermissionDialog.setListener(new StoragePermissionDialog.Listener() {
                @Override
                public void onConfirm() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        StatsReporter.reportEvent("HomePage", "Allow Access", "PermissionGuidePopu");
                        showPermissionRequest();
                    }
                }
            });
            DialogUtils.show(storagePermissionDialog);
            StatsReporter.reportEnter("Permissions Guide", "Card", "HomePage");

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        org.adoto.xrg.b_2.a();
        com.nox.h.a();
        org.brizocn.libumeng.c.a("enter_main_home");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops AdManager on every stop, not only at destroy.
        AdManager.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (messageHandler != null) {
            // Drops pending 207-210 messages so a queued exit, guide or relaunch cannot run after
            // destruction.
            messageHandler.removeCallbacksAndMessages(null);
        }
        SessionTracker.getInstance().stopTimer();
        if (screenOnReceiver != null) {
            unregisterReceiver(screenOnReceiver);
        }
        // -1 means the key was never written, and shouldShowNotificationTip treats that as no tip.
        // Writing 0 here makes the next session's check return true, because 0 <= 0. Trace: first
        // session key absent → no tip; destroy writes 0; next session onPause → true → tip
        // scheduled on resume.
        if (PrefUtils.getLong(getApplicationContext(), "SP_KEY_LAST_TIME_NOTIFICATION_TIP_SHOW", -1L) == -1L) {
            PrefUtils.putLong(getApplicationContext(), "SP_KEY_LAST_TIME_NOTIFICATION_TIP_SHOW", 0L);
        }
        // Lets the next instance schedule one notification tip again.
        sTipShownThisSession = false;
        if (juheAdLoader != null) {
            juheAdLoader.a();
            juheAdLoader = null;
        }
        AdCache.getInstance().clearExpiredAds(10);
        if (toBackReceiver != null) {
            toBackReceiver.unregisterTaskToBack(this);
        }
        SessionTracker.getInstance().release();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 30 is the request code used by openUrl; on return the pager moves to page 2 when the
        // adapter has more than two pages.
        if (requestCode == 30) {
            if (viewPager != null && mAdapter != null && mAdapter.getCount() > 2) {
                viewPager.setCurrentItem(2);
            }
        } else if (requestCode > 0 && requestCode < 38) {
            if (cleanFragment != null) {
                cleanFragment.restoreCard(requestCode);
            }
        }
    }

    @Override
    protected boolean shouldShowAdOnRestart() {
        return false;
    }

    /**
     * Extra value 1 slides in from the left and 2 from the right, both with no_slide as the exit
     * animation. Any other value passes 0 for both, which means no animation.
     */
    private void applyEnterAnimation() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        int enterAnim = 0;
        int exitAnim = 0;
        int enterType = intent.getIntExtra("extra_type_enter_anim", 0);
        switch (enterType) {
            case 1:
                enterAnim = com.cleanapp.av.R.anim.slide_left_in;
                exitAnim = com.cleanapp.av.R.anim.no_slide;
                break;
            case 2:
                enterAnim = com.qq.e.R.anim.slide_right_in;
                exitAnim = com.cleanapp.av.R.anim.no_slide;
                break;
            default:
                break;
        }
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    protected boolean isSwipeToBackEnabled() {
        return false;
    }

    @Override
    protected boolean isSlideTransitionEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Ignores back presses while the farewell overlay is showing, until message 210 resets the
        // flag.
        if (isExiting) {
            return;
        }
        // The short-video card's total size, or 0 when no card exists, is passed to AppSettings to
        // choose a retain popup type.
        long junkSize = 0;
        if (cleanFragment != null) {
            CleanItem shortVideoCard = cleanFragment.findShortVideoCard();
            if (shortVideoCard != null) {
                junkSize = shortVideoCard.result.totalSize;
            }
        }
        int showFullInter = AppSettings.getInstance().getRetainPopupType(getApplicationContext(), junkSize);
        // Types 1, 2, 5, 6, 7 and 8 show the popup and consume the press; any other value falls
        // through to the double-press exit.
        switch (showFullInter) {
            case 1:
                showRetainPopup(1);
                return;
            case 2:
                showRetainPopup(2);
                return;
            case 5:
                showRetainPopup(5);
                return;
            case 6:
                showRetainPopup(6);
                return;
            case 7:
                showRetainPopup(7);
                return;
            case 8:
                showRetainPopup(8);
                return;
            default:
                break;
        }
        // Cancels a pending 208 before the flag is read and changed, so a reset already queued
        // cannot clear the flag this press sets.
        messageHandler.removeMessages(208);
        // Second press within 2000 ms: the interstitial for slot 9 (preloaded in onResume) is
        // requested, and either dismissal or failure leads to showByeBye; the loaded and clicked
        // callbacks do nothing.
        if (backPressedOnce) {
            backPressedOnce = false;
            AdManager2.getInstance(getApplicationContext()).showInterstitial(9, new InterstitialCallback() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdDismissed() {
                    showByeBye();
                }

                @Override
                public void onAdFailed() {
                    showByeBye();
                }
            });
        } else {
            backPressedOnce = true;
            new ToastHelper(getApplicationContext(), Toast.LENGTH_SHORT).show(getString(R.string.string_home_check_finish_tips));
            messageHandler.sendEmptyMessageDelayed(208, 2000);
        }

    }

    /**
     * Sets isExiting first so further back presses are ignored, then shows the overlay and
     * schedules exit message 210 after 1500 ms.
     */
    private void showByeBye() {
        isExiting = true;
        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.color_main));
        byeByeLayout.setVisibility(View.VISIBLE);
        if (messageHandler != null) {
            messageHandler.sendEmptyMessageDelayed(210, 1500);
        }
    }

    /**
     * Confirm opens the feature screen for the popup type (1 antivirus, 2 junk list, 6 CPU cooler,
     * 5 clean result, 7 full scan, 8 memory boost) and leaves this activity running. Cancel
     * finishes it. The show time is stored before the popup appears.
     */
    private void showRetainPopup(final int type) {
        if (retainPopup == null) {
            retainPopup = new RetainPopup(this);
        }
        retainPopup.setType(type);
        retainPopup.setListener(new RetainPopup.Listener() {
            @Override
            public void onConfirm() {
                if (type == 1) {
                    StatsReporter.reportEvent("HomePage", "Antivirus", "RetainPopup", "Button", "NoAD");
                    Intent intent = new Intent(HomeActivity.this, AntivirusActivity.class);
                    intent.putExtra("AD_FROM_SOURCE", "HomePage");
                    startActivity(intent);
                }
                if (type == 2) {
                    StatsReporter.reportEvent("HomePage", "Junk Files", "RetainPopup", "Button", "NoAD");
                    Intent intent = new Intent(HomeActivity.this, RubbishListActivity.class);
                    intent.putExtra(KEY_STATISTIC_CONSTANTS_FROM_SOURCE, "RetainPopup");
                    HomeActivity.this.startActivity(intent);
                }
                if (type == 6) {
                    StatsReporter.reportEvent("HomePage", "Cpu Cooler", "RetainPopup", "Button", "NoAD");
                    Intent intent = new Intent(HomeActivity.this, CpuCoolerActivity.class);
                    intent.putExtra(KEY_STATISTIC_CONSTANTS_FROM_SOURCE, "HomePage");
                    HomeActivity.this.startActivity(intent);
                }
                if (type == 5) {
                    StatsReporter.reportEvent("HomePage", "WeChat Cleaner", "RetainPopup", "Button", "NoAD");
                    // For type 5 the short-video card's result is stored in CleanManager before
                    // CleanResultActivity starts; with no card, nothing is stored and the activity
                    // still opens.
                    if (cleanFragment != null) {
                        CleanItem shortVideoCard = cleanFragment.findShortVideoCard();
                        if (shortVideoCard != null) {
                            CleanManager.getInstance().setSelectedResult(shortVideoCard.result);
                        }
                    }
                    Intent intent = new Intent(HomeActivity.this, CleanResultActivity.class);
                    intent.putExtra(KEY_STATISTIC_CONSTANTS_FROM_SOURCE, "HomePage");
                    HomeActivity.this.startActivity(intent);
                }

                if (type == 7) {
                    StatsReporter.reportEvent("HomePage", "Full Scan", "RetainPopup", "Button", "NoAD");
                    Intent intent = new Intent(HomeActivity.this, FullScanActivity.class);
                    intent.putExtra(KEY_STATISTIC_CONSTANTS_FROM_SOURCE, "HomePage");
                    HomeActivity.this.startActivity(intent);
                }

                if (type == 8) {
                    StatsReporter.reportEvent("HomePage", "Memory Boost", "RetainPopup", "Button", "NoAD");
                    Intent intent = new Intent(HomeActivity.this, MemoryBoostActivity.class);
                    intent.putExtra(KEY_STATISTIC_CONSTANTS_FROM_SOURCE, "HomePage");
                    HomeActivity.this.startActivity(intent);
                }


            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        PrefUtils.putLong(this, "sp_home_back_guide_time", System.currentTimeMillis());
        DialogUtils.show(retainPopup);
    }

    private final static String KEY_STATISTIC_CONSTANTS_FROM_SOURCE = "key_statistic_constants_from_source";


    /**
     * Called by delayedMessenger; only message 257 is handled, and it is skipped while
     * dialogDismissBlocked is true or homeDialog is null.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 257) {
            if (dialogDismissBlocked) return;
            if (homeDialog != null)
                homeDialog.dismiss();
        }
    }

    /**
     * Builds the pager with the clean, tools and my fragments in that order, matching the three
     * titles. An offscreen limit of 3 keeps all three pages alive. A failed setAdapter is
     * swallowed so the listener, tab state and URL handling still run.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(com.cleanapp.av.R.id.viewpager);
        byeByeLayout = (FrameLayout) findViewById(R.id.bye_bye_layout);
        viewPager.setOffscreenPageLimit(3);
        List<Fragment> fragmentList = new ArrayList<>();

        cleanFragment = HomeFragment.create();
        toolsFragment = FunctionFragment.newInstance();
        myFragment = MyFragment.newInstance();

        fragmentList.add(cleanFragment);
        fragmentList.add(toolsFragment);
        fragmentList.add(myFragment);
        mAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList,
                new String[]{getString(R.string.string_clean), getString(R.string.string_advance_func), getString(R.string.string_hot_news)});
        try {
            viewPager.setAdapter(mAdapter);
        } catch (Exception e) {
            // a failing adapter setup is ignored
        }
        viewPager.addOnPageChangeListener(this);
        // Marks tab 0 as selected without animation, because isInit is true.
        selectTab(true, 0);

        if (getIntent() != null) {
            String url = getIntent().getStringExtra("NEW_URL");
            if (!TextUtils.isEmpty(url)) {
                openUrl(url);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages 0 to 2 get the main status bar colour with light icons off; any other position
        // gets a white bar with light icons.
        if (position  == 0 || position ==1 || position ==2) {
            setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.color_main));
            setLightStatusBar(false);
        } else {
            setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.white));
            setLightStatusBar(true);
        }
        if (position  == 1) {
            homeTabVisited = true;
            StatsReporter.reportEnter("tools", "page", null);
            StatsReporter.reportEvent("HomeTransition", "1070010251", "pv_show", "HomePage", "", "", "", "", "", "");
        } else if (position  == 0) {
            homeTabVisited = true;
        } else if (position  == 2) {
            StatsReporter.reportPage("HomeActivity", "page", "Home_My");
        }
        // Runs after the stats calls; selectTab updates the tab views and animates the new tab's
        // indicator.
        selectTab(false, position);
    }

    private void openUrl(String value) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", value);
        // Request code 30 makes onActivityResult jump to page 2 when the web page returns.
        startActivityForResult(intent, 30);
    }

    /**
     * False when tips are disallowed, the config switch is not 1, or the stored time is -1 (never
     * written). A stored value of 0 or less means due now. Otherwise the tip is due after
     * tip_gap_day days, computed in int milliseconds, which holds up to 24 days (2,073,600,000).
     * Example: gap 3, last tip 4 days ago → 345,600,000 > 259,200,000 → true.
     */
    private boolean shouldShowNotificationTip() {
        if (!sTipAllowed) {
            return false;
        }
        int tipSwitch = ConfigReader.getInt(getApplicationContext(), notificationConfigFile, "switch", 1);
        if (tipSwitch != 1) {
            return false;
        }
        int tipIntervalDay = ConfigReader.getInt(getApplicationContext(), notificationConfigFile, "tip_gap_day", 3);
        long lastNotificationTipTime = PrefUtils.getLong(getApplicationContext(), notificationTipKey, -1L);
        if (lastNotificationTipTime == -1L) {
            return false;
        }
        boolean ret = false;
        if (lastNotificationTipTime <= 0) {
            ret = true;

        } else if (System.currentTimeMillis() - lastNotificationTipTime > tipIntervalDay * 24 * 60 * 60 * 1000) {
            ret = true;

        }
        return ret;
    }

    /**
     * Writes the current time before the 600 ms delay, so the next interval is measured from
     * scheduling, and marks notificationTipShown, which suppresses the app-lock dialog.
     */
    private void scheduleNotificationTip() {
        if (!FeatureChecker.isNotificationTipEnabled(getApplicationContext())) {
            return;
        }
        if (messageHandler == null) {
            return;
        }
        notificationTipShown = true;

        PrefUtils.putLong(getApplicationContext(), notificationTipKey, System.currentTimeMillis());
        messageHandler.sendEmptyMessageDelayed(209, 600);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the app-lock check so both dialogs are not offered on the same resume.
        maybeShowNotificationTip();
        if (!notificationTipShown && AppSettings.getInstance().shouldShowAppLockDialog(this)) {
            AppLockDialog appLockDialog = AppLockDialog.newInstance(AppLockManager.lockedApps.size());
            appLockDialog.show(getSupportFragmentManager(), appLockDialog.getClass().getSimpleName());
            PrefUtils.putLong(this, "home_lsat_show_app_lock", System.currentTimeMillis());
            int lastCount = PrefUtils.getInt(this, "home_app_lock_dialog_count", 0);
            PrefUtils.putInt(this, "home_app_lock_dialog_count", lastCount + 1);
        }
        // The session timer is restarted on resume unless the guide dialog is up; its confirm
        // handler restarts the timer itself.
        if (permissionGuideDialog == null || !permissionGuideDialog.isShowing()) {
            SessionTracker.getInstance().stopTimer();
            SessionTracker.getInstance().startTimer(getApplicationContext());
        }
        // updateTask(-1) is called only on a change of state. Example: locked apps appear, the
        // flag goes false → true and one update runs; later resumes with the same state make no
        // call.
        if (TaskHelper.hasCleanTask(getApplicationContext())) {
            if (!cleanTaskFlag) {
                cleanTaskFlag = true;
                TaskHelper.updateTask(getApplicationContext(), -1);
            }
        } else {
            if (cleanTaskFlag) {
                cleanTaskFlag = false;
                TaskHelper.updateTask(getApplicationContext(), -1);
            }
        }
        if (TaskHelper.hasLockedApps(getApplicationContext())) {
            if (!lockedAppFlag) {
                lockedAppFlag = true;
                TaskHelper.updateTask(getApplicationContext(), -1);
            }
        } else {
            if (lockedAppFlag) {
                lockedAppFlag = false;
                TaskHelper.updateTask(getApplicationContext(), -1);
            }
        }

        // Refreshes the open storage dialog, for example after returning from system settings with
        // changed permissions.
        if (storagePermissionDialog != null && storagePermissionDialog.isShowing()) {
            storagePermissionDialog.refresh();
        }
        // Preloads slot 9, the interstitial shown on a confirmed back press.
        AdManager2.getInstance(getApplicationContext()).preload(9);
    }

    private void maybeShowNotificationTip() {
        // Schedules at most one tip per session and consumes the onPause decision; sTipAllowed is
        // then restored for the next check.
        if (notificationTipNeeded && !sTipShownThisSession) {
            sTipShownThisSession = true;
            notificationTipNeeded = false;
            scheduleNotificationTip();
        }
        sTipAllowed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Taken while pausing so that the next onResume can act on it.
        notificationTipNeeded = shouldShowNotificationTip();
        SessionTracker.getInstance().stopTimer();
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaching this window refreshes the session's last active time; event
        // handling is unchanged.
        SessionTracker.getInstance().setLastActiveTime(System.currentTimeMillis());
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Each HomeRefreshEvent first clears slot 707 and then, if a home page has been visited, loads
     * a fresh interstitial whose result goes to homeAdListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOnClick(HomeRefreshEvent event) {
        AdCache.getInstance().clearExpiredAds(707);
        if (homeTabVisited) {
            AdCache.getInstance().loadInterstitialAd(707, this, "", homeAdListener);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermEvent(BoostEvent event) {
        // Passes the event type straight to TaskHelper.handleAction on the main thread.
        TaskHelper.handleAction(this, event.type);
    }

    /**
     * Failure is ignored. On load, the ad gets a view built for slot 707 and the main colour, and
     * the session tracker counts the show, saves its time, refreshes activity and stops the timer.
     * The four strings read from the ad are captured for the impression and click logs, both
     * reported under 706.
     */
    private AdLoadListener2 homeAdListener = new AdLoadListener2() {

        @Override
        public void onAdFailed() {

        }

        @Override
        public void onAdLoaded(org.lorvaria.mediation.openapi.f ad) {
            if (ad != null) {
                ViewGroup viewGroup = AdViewFactory.createAdView(707, ad.l(), getApplicationContext());
                org.lorvaria.mediation.openapi.AdViewParams adRenderer = new org.lorvaria.mediation.openapi.AdViewParams.Builder(viewGroup)
                        .setWidth(com.cleanapp.av.R.id.big_ads_app_name)
                        .setHeight(com.cleanapp.av.R.id.big_ads_desc).setPaddingTop(com.cleanapp.av.R.id.big_ads_icon)
                        .setPaddingBottom(com.cleanapp.av.R.id.big_ads_img).setPaddingLeft(com.cleanapp.av.R.id.big_ads_btn)
                        .setPaddingRight(com.cleanapp.av.R.id.resule_ads_source)
                        .setAdFlags(com.cleanapp.av.R.id.result_ads_close)
                        .build();
                ad.a(com.cleanapp.av.R.color.color_main);
                ad.a(adRenderer);
                final String title = ad.f();
                final String desc = ad.g();
                final String icon = ad.e();
                final String button = ad.d();
                int showTime = SessionTracker.getAdShowCount(getApplication()) + 1;
                SessionTracker.setAdShowCount(getApplication(), showTime);
                SessionTracker.saveAdShowTime(getApplication());
                SessionTracker.getInstance().setLastActiveTime(System.currentTimeMillis());
                SessionTracker.getInstance().stopTimer();
                ad.a(new AdInteractionListener() {

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdImpression() {
                        logHomeTransition(706, "ad_impression", title, desc, button, icon);
                    }

                    @Override
                    public void onAdClick() {
                        logHomeTransition(706, "ad_click", title, desc, button, icon);
                    }
                });
            }
        }
    };

    /**
     * The first argument is not used. Parameters are reordered: category goes second, action
     * third, title fifth, extra seventh and label ninth. With the callers above, the ad's first
     * string becomes the category, the second the label, the third the title and the fourth the
     * extra.
     */
    private static void logHomeTransition(int scenarToPos, String action, String category, String label, String title, String extra) {
        StatsReporter.reportEvent("HomeTransition",
                category,
                action,
                "HomePage",
                title,
                "native",
                extra,
                "",
                label,
                "");

    }
    /**
     * Types 1, 2, 5, 11 and -3 open memory boost, CPU cooler, junk list, antivirus and settings,
     * each with its own notification report; any other type does nothing. The CPU cooler intent
     * adds CLEAR_TOP, temperature -1f and from 1.
     */
    private void handleNotificationAction(int type) {
        switch (type) {
            case 1:
                Intent intent = new Intent(HomeActivity.this, MemoryBoostActivity.class);
                startActivity(intent);
                StatsReporter.reportNotification("notific", "notification", "notific_ram");
                break;
            case 2:
                Intent cpuIntent = new Intent(HomeActivity.this, CpuCoolerActivity.class);
                cpuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cpuIntent.putExtra(KEY_STATISTIC_CONSTANTS_FROM_SOURCE, "HomePage");
                cpuIntent.putExtra("temp", -1f);
                cpuIntent.putExtra("from", 1);
                startActivity(cpuIntent);
                StatsReporter.reportNotification("notific", "notification", "notific_CPU");
                break;
            case 5:
                Intent boostIntent = new Intent(HomeActivity.this,
                        RubbishListActivity.class);

                boostIntent.putExtra(KEY_STATISTIC_CONSTANTS_FROM_SOURCE, "notifictools");
                startActivity(boostIntent);
                StatsReporter.reportNotification("notific", "notification", "notific_clean");
                break;
            case 11:
                Intent anti = new Intent(HomeActivity.this, AntivirusActivity.class);
                anti.putExtra("AD_FROM_SOURCE","HomePage");
                startActivity(anti);
                StatsReporter.reportNotification("notific", "notification", "notific_Anti-Virus");
                break;
            case -3:
                Intent settingIntent = new Intent(HomeActivity.this,
                        SettingsActivity.class);
                startActivity(settingIntent);
                StatsReporter.reportNotification("notific", "notification", "notific_set");
                break;
            default:
                break;
        }
    }

    /**
     * False until acceptAgreement stores the flag.
     */
    private boolean hasAgreedSplash() {
        return PrefUtils.getBoolean(getApplicationContext(), "key_has_agreement_splash", false);
    }

    /**
     * Services start before the flag is stored, and showPermissionCard(true) then posts
     * HomeEvent(1) or asks for missing permissions.
     */
    private void acceptAgreement() {
        startAgreeServices();
        PrefUtils.putBoolean(getApplicationContext(), "key_has_agreement_splash", true);
        showPermissionCard(true);
    }


    private void startAgreeServices() {
        Intent intent = new Intent(getApplicationContext(), CoreService.class);
        intent.setAction("com.cleanerapp.filesgo.service.AGREE");
        // Each startService has its own try block, so if the first throws (for example
        // IllegalStateException for a background start on newer Android), the second is still
        // attempted.
        try {
            startService(intent);
        } catch (Exception ignored) {
        }
        Intent accessibilityIntent = new Intent(getApplicationContext(), AccessibilityService2.class);
        accessibilityIntent.setAction("com.cleanerapp.filesgo.service.AGREE");
        try {
            startService(accessibilityIntent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only moves the pager; tab highlighting and animation follow from onPageSelected.
        switch (v.getId()) {
            case R.id.cl_main_tab:
                viewPager.setCurrentItem(0);
                break;
            case R.id.cl_tools_tab:
                viewPager.setCurrentItem(1);
                break;
            case R.id.cl_my_tab:
                viewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the text and icon of the chosen tab and clears the other two. The indicator
     * animates only when isInit is false, and currentTab is set last.
     */
    private void selectTab(boolean isInit, int tab) {
        findViewById(R.id.tv_home_tab).setSelected(tab == 0);
        findViewById(R.id.iv_main_image).setSelected(tab == 0);
        findViewById(R.id.tv_tools_tab).setSelected(tab == 1);
        findViewById(R.id.iv_tools_image).setSelected(tab == 1);
        findViewById(R.id.tv_my_tab).setSelected(tab == 2);
        findViewById(R.id.iv_my_image).setSelected(tab == 2);
        switch (tab) {
            case 0:
                if (!isInit) {
                    animateTabIndicator(tab, findViewById(R.id.view_main_anim_move), findViewById(R.id.iv_main_image));
                }
                break;
            case 1:
                if (!isInit) {
                    animateTabIndicator(tab, findViewById(R.id.view_tools_anim_move), findViewById(R.id.iv_tools_image));
                }
                break;
            case 2:
                if (!isInit) {
                    animateTabIndicator(tab, findViewById(R.id.view_my_anim_move), findViewById(R.id.iv_my_image));
                }
                break;
            default: {
                break;
            }
        }
        currentTab = tab;
    }

    /**
     * The old indicator shrinks horizontally to zero over 400 ms, pivoting on the left edge when
     * moving to a lower index and otherwise on the right, at the bottom. Example: tab 2 → 0 uses
     * pivot 0. fillAfter keeps the end state, and the icon pulses 1.0 → 1.2 → 1.0 linearly over
     * 325 ms.
     */
    private void animateTabIndicator(int tab, View flView, View iv) {
        if (iconWidth <= 0) {
            iconWidth = iv.getWidth();
        }
        flView.setVisibility(View.VISIBLE);

        Animation shrinkAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                tab < this.currentTab ? 0f : 1f, Animation.RELATIVE_TO_SELF, 1.0f);
        shrinkAnim.setDuration(400);
        shrinkAnim.setFillAfter(true);
        shrinkAnim.setAnimationListener(new TabAnimationEndListener(flView));
        flView.startAnimation(shrinkAnim);

        ValueAnimator scaleAnim = ObjectAnimator.ofFloat(1.0f, 1.2f, 1.0f);
        scaleAnim.setDuration(325);
        scaleAnim.setInterpolator(new LinearInterpolator());
        scaleAnim.addUpdateListener(new TabProgressUpdater(iv, iconWidth));
        scaleAnim.start();
        currentTab = tab;
    }

    @Override
    public void finish() {
        // Runs after super.finish; once the agreement is stored, the home screen is recorded as
        // visited on every finish.
        super.finish();
        if (hasAgreedSplash()) {
            AppSettings.getInstance().setHomeVisited(getApplicationContext(), true);
        }
    }

    /**
     * Public; the screen-on receiver sets it to 3000.
     */
    public int screenOnDelay = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy; only ACTION_SCREEN_ON changes state.
     */
    private BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenOnDelay = 3000;
            }
        }
    };

    private void registerScreenOnReceiver() {
        IntentFilter screenOnFilter = new IntentFilter();

        screenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Registration failure is swallowed; the activity then runs without screen-on updates.
        try {
            registerReceiver(screenOnReceiver, screenOnFilter);
        } catch (Exception ignore) {
        }
    }

    /**
     * Inner (non-static) class so onReceive can call the activity's moveTaskToBack; registered for
     * one custom action. Unregistering swallows errors, such as IllegalArgumentException when it
     * was never registered.
     */
    public class ToBackReceiver extends BroadcastReceiver {

        public void registerTaskToBack(Context context) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.action.tasktoback");
            context.registerReceiver(this, intentFilter);
        }

        public void unregisterTaskToBack(Context context) {
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is ignored; only the tasktoback action moves the task to the
            // back.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            else if (action.equals("com.action.tasktoback")) {
                moveTaskToBack(false);
            }
        }
    }

    /** Opens home; newTask starts it in a task of its own, as from outside an activity. */
    public static void start(Context context, boolean newTask) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (newTask) {
            // CLEAR_TOP also removes activities above an existing HomeActivity in that task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }
}
