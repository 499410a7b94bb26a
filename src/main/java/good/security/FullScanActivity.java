/*
 * Runs a full antivirus scan and drives the scanning screen until the result page opens.
 * AntivirusModule reports progress through scanCallback. Scanned item ids are buffered in
 * pendingQueue by queueHandler, which runs on the ThreadUtils looper, and are passed at most one
 * every 100 ms to uiHandler. uiHandler updates ScanProgressView by message code: 1 refreshes risk
 * info, 2 shows the current item, 4 sets progress, and 5 marks the scan finished. A 120-second
 * animator supplies steadily rising progress until the scan ends and forces 100. The result page
 * opens only once the view reports completion while the activity is resumed.
 */
package good.security;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import clean.AdViewFactory;
import clean.AntivirusSdk;
import clean.AntivirusModule;
import clean.DialogUtils;
import clean.ExitConfirmDialog;
import clean.PermissionConstants;
import clean.PoweredByHelper;
import clean.PrefUtils;
import clean.ScanListener;
import clean.StatsReporter;
import clean.ThreadUtils;
import clean.WindowUtils;

import com.cleanapp.av.R;
import com.cleanapp.av.lib.bean.AvInfo;
import com.cleanapp.config.AppConfig;
import com.k.permission.PermissionUtils;

import org.lorvaria.mediation.openapi.AdViewParams;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * av扫描详细信息页
 */
public class FullScanActivity extends BaseActivity2 {

  private ScanProgressView scanView;
  private ExitConfirmDialog exitDialog;
  /**
   * resumed and scanFinished together gate openResultIfReady: resumed follows onResume/onPause,
   * scanFinished is set by the view's onScanComplete.
   */
  private boolean resumed;
  private boolean scanFinished;

  private String adFromSource;

  private ValueAnimator progressAnimator;

  /**
   * A set, so repeated detections with the same name count once; its size is the threat count
   * shown in the exit dialog and decides whether exiting opens the result page.
   */
  Set<String> threatNames = new HashSet<>();
  /**
   * Starts at 0 and is raised only through updateScanState.
   */
  private int scanState;

  /**
   * Created during activity construction with no explicit looper, so it binds to the main thread
   * and may touch scanView.
   */
  Handler uiHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          if (scanView != null) {
            scanView.updateRiskInfo();
          }
          break;
        case 2:
          // Shows the item id from the queue together with the current fileCount.
          if (scanView != null && msg.obj != null) {
            scanView.showScanningItem((String) msg.obj);
            scanView.setFileSize(fileCount);
          }
          break;
        case 3:
          break;
        case 4:
          // obj is the boxed Integer placed by sendProgress.
          int progress = (int) msg.obj;
          if (scanView != null) {
            scanView.updateProgress(progress);
          }
          break;

        case 5:
          if (scanView != null) {
            // the scan has ended: its count and its threats, now all stored
            scanView.setFileSize(fileCount);
            scanView.updateRiskInfo();
            scanView.showScanFinished();
          }
          break;

      }
    }
  };

  Handler queueHandler = new Handler(ThreadUtils.getLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // Buffers an item id; once 300 are waiting, further ids are dropped until polling drains
        // some.
        case 0x1234: // message
          if (msg.obj == null) {
            return;
          }
          String message = (String) msg.obj;
          if (pendingQueue != null && pendingQueue.size() < 300) {
            pendingQueue.add(message);
          }
          break;
        case 0x1235: // poll
          // Reaching 100 ends the 100 ms poll loop because no further poll is scheduled.
          if (progress >= 100) {
            return;
          }

          // Rescheduled before the empty check, so the loop keeps ticking while the queue is
          // empty.
          FullScanActivity.this.queueHandler.sendEmptyMessageDelayed(0x1235, 100);

          if (pendingQueue == null || pendingQueue.isEmpty()) {
            return;
          }
          String content = pendingQueue.poll();
          // If the previous item message has not yet been handled, the polled id is discarded
          // rather than stacked, so the UI never falls behind; e.g. a busy UI thread loses one id
          // per tick.
          if (!uiHandler.hasMessages(2)) {
            Message message2 = Message.obtain();
            message2.obj = content;
            message2.what = 2;
            uiHandler.sendMessage(message2);
          }
          break;
      }

    }

  };

  /**
   * Both add and poll happen inside queueHandler, so the list is only touched on that one looper.
   */
  private Queue<String> pendingQueue = new LinkedList<>();
  /**
   * Shared by the animator, finishScan and the poll loop; the animator only raises it, and
   * finishScan jumps it to 100.
   */
  int progress = 0;
  /**
   * Counts reported items plus one for a whitelisted risk; shown by messages 2 and 5.
   */
  int fileCount = 0;

  private ScanListener scanCallback = new ScanListener() {
    private long startTime = 0;

    @Override
    public void onScanStart() {
      // Baseline for the durations logged in finishScan.
      startTime = SystemClock.elapsedRealtime();
      fileCount = 0;
      if (uiHandler != null) {
        // After 2 s, if a whitelisted risk is stored, marks state 2, counts one extra file and
        // refreshes risk info.
        uiHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            boolean whitelisted = com.cleanapp.av.lib.helper.AvSettingsPrefs.hasWhitelistedRisk(FullScanActivity.this);
            if (whitelisted) {
              updateScanState(2);
              fileCount++;
              uiHandler.sendEmptyMessage(1);
            }
          }
        }, 2000);
      }
      if (queueHandler != null) {
        // Starts the poll loop that feeds item ids to the UI.
        queueHandler.sendEmptyMessageDelayed(0x1235, 100);
      }
    }

    @Override
    public void onScanItem(String name, String itemId) {
      fileCount++;
      // Falls back to the id when the name is empty; the queue always receives the id.
      currentItem = TextUtils.isEmpty(name) ? itemId : name;
      if (queueHandler != null) {
        Message message = Message.obtain();
        message.what = 0x1234;
        message.obj = itemId;
        queueHandler.sendMessage(message);
      }
    }

    @Override
    public void onScanUpdate() {
      uiHandler.sendEmptyMessage(3);
    }

    @Override
    public void onThreatFound(AvInfo item) {
      if (item == null) {
        return;
      }
      threatNames.add(item.name);
      updateScanState(item.riskLevel);
      uiHandler.sendEmptyMessage(1);
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(List<AvInfo> detectedList) {
      finishScan("onSuccess", detectedList);
    }

    @Override
    public void onCancel(List<AvInfo> detectedList) {
      finishScan("onCancel", detectedList);
    }

    @Override
    public void onError(List<AvInfo> detectedList, Throwable e) {
      finishScan("onError", detectedList);
    }

    // All three terminal callbacks end here; only onSuccess is logged as "complete", cancel and
    // error both as "cancel".
    private void finishScan(String from, List<AvInfo> detectedList) {
      final boolean isSuccess = "onSuccess".equals(from);
      uiHandler.post(new Runnable() {
        @Override
        public void run() {
          StatsReporter
              .logEvent("Time", "Activity", "FullScanResultPage", ((SystemClock.elapsedRealtime() - startTime) + ""));
          StatsReporter
              .logScanResult(getApplicationContext(), "full", isSuccess ? "complete" : "cancel",
                  SystemClock.elapsedRealtime() - startTime, true,
                  AntivirusSdk.getInstance().isSafe() ? "safe" : "danger");
        }
      });

      // Repeats the whitelisted-risk check from onScanStart, so a run can add to fileCount twice.
      boolean whitelisted = com.cleanapp.av.lib.helper.AvSettingsPrefs.hasWhitelistedRisk(FullScanActivity.this);
      if (whitelisted) {
        updateScanState(2);
        fileCount++;
        uiHandler.sendEmptyMessage(1);
      }
      if (queueHandler != null) {
        // Drops buffered ids and the pending poll so no item text appears after the scan ends.
        queueHandler.removeCallbacksAndMessages(null);
      }

      // On the UI thread: stop the animator, force 100 (which also halts polling), then send
      // message 5; both go to uiHandler in order, so progress 100 is drawn before the finished
      // state.
      uiHandler.post(new Runnable() {
        @Override
        public void run() {
          cancelProgressAnimator();
          progress = 100;
          sendProgress(progress);

          notifyScanDone();
        }
      });
    }
  };
  String currentItem;

  /**
   * When the install-apk permission check passes, the scan is skipped and results open directly;
   * otherwise NEW_TASK lets a non-activity context start the screen.
   */
  public static void launch(Context context, String fromSource, String adSource) {
    if (context == null) {
      return;
    }
    final boolean isInstallApkPermissionOpened = AntivirusModule.isInstallApkPermissionOpened(context);
    if (isInstallApkPermissionOpened) {
      AvResultLauncher.launch(context);
    } else {
      Intent intent = new Intent(context, FullScanActivity.class);
      intent.putExtra("key_statistic_constants_from_source", fromSource);
      intent.putExtra("AD_FROM_SOURCE", adSource);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  /**
   * Carries no from-source extra, so onCreate logs "ResultPage" as the source.
   */
  public static void launchForResult(Activity activity, int requestCode, String adSource) {
    if (activity == null) {
      return;
    }
    Intent intent = new Intent(activity, FullScanActivity.class);
    intent.putExtra("AD_FROM_SOURCE", adSource);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without the required permissions, the same extras are forwarded to PermissionRequestActivity
    // and this screen finishes before any scan state is reset.
    if (AppConfig.isPermissionCheckEnabled()) {
      boolean hasPermission = PermissionUtils
          .hasPermissions(this, PermissionConstants.REQUIRED_PERMISSIONS);

      if (!hasPermission) {
        PermissionRequestActivity.start(this, getIntent().getExtras());
        finish();
        return;
      }
    }
    // Reset before the view is built and the scan started, so no result from a previous run leaks
    // in.
    AntivirusSdk.getInstance().resetScanState();

    scanView = new ScanProgressView(this);
    setContentView(scanView);

    // title_layout belongs to scanView's hierarchy, available only after setContentView.
    LinearLayout titleLayout = findViewById(R.id.title_layout);
    titleLayout.setBackgroundColor(getResources().getColor(R.color.bg_color));
    setStatusBarColor2(getResources().getColor(R.color.bg_color));
    setLightStatusBar(true);
    setupViews();
    // Records that a full scan was used and when.
    PrefUtils.putBoolean(this, "sp_key_full_scan_is_used", true);
    PrefUtils.putLong(this, "is_key_full_scan_used_time", System.currentTimeMillis());

    String fromSource = getIntent()
        .getStringExtra("key_statistic_constants_from_source");
    adFromSource = getIntent().getStringExtra("AD_FROM_SOURCE");

    AntivirusSdk.getInstance().prepareAd(315, adFromSource);
    // Falls back to "ResultPage" as the event label when no source was passed.
    StatsReporter.logEvent("Full Scan", "Activity",
        TextUtils.isEmpty(fromSource) ? "ResultPage" : fromSource,
        "Main Features");
  }

  private void setupViews() {
    if (scanView != null) {
      scanView.setCallback(new ScanProgressView.Callback() {

        @Override
        public void onBackClicked() {
          tryExit();
        }

        @Override
        public void onSettingsClicked() {
          Intent intent = new Intent(FullScanActivity.this, AvSettingsActivity.class);
          startActivity(intent);
        }

        @Override
        public void onCloseClicked() {
          tryExit();
        }

        @Override
        public void onIdle() {
        }

        // Marks the scan done; the result page opens now if resumed, otherwise on the next
        // onResume.
        @Override
        public void onScanComplete() {
          scanFinished = true;
          openResultIfReady();
        }
      });
      scanView.setPoweredBy(PoweredByHelper.get(getApplicationContext()));
    }
    // The scan and the animator start together; the animator keeps the bar moving between real
    // callbacks.
    AntivirusModule.startFullScan(scanCallback);
    startProgressAnimator();
  }

  /**
   * Built once and reused; runs 0 to 100 over 120 s with deceleration, and the listener only ever
   * raises progress, so values below the current one are ignored.
   */
  private void startProgressAnimator() {
    if (progressAnimator == null) {
      progressAnimator = ValueAnimator.ofInt(0, 100);
      progressAnimator.setDuration(120 * 1000);
      progressAnimator.setInterpolator(new DecelerateInterpolator());
      progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          int animatedValue = (int) animation.getAnimatedValue();
          if (animatedValue > progress) {
            progress = animatedValue;
            sendProgress(progress);
          }
        }
      });
    }
    progressAnimator.start();
  }

  final void cancelProgressAnimator() {
    if (progressAnimator != null) {
      progressAnimator.cancel();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    WindowUtils.enableLightStatusBar(getWindow());

    resumed = true;
    // If the scan already finished while paused, the result page opens instead of restarting the
    // view animation.
    if (!openResultIfReady()) {
      if (scanView != null) {
        scanView.startAnimation(1000);
      }
    }
  }

  private boolean openResultIfReady() {
    if (resumed && scanFinished) {
      openResultPage();
      return true;
    }
    return false;
  }

  @Override
  protected void onPause() {
    super.onPause();
    WindowUtils.disableLightStatusBar(getWindow());
    resumed = false;
    // The exit dialog is dismissed on pause so it is not left attached while hidden.
    if (exitDialog != null && exitDialog.isShowing()) {
      DialogUtils.dismiss(exitDialog);
    }
    if (scanView != null) {
      scanView.stopAnimation();
    }
  }

  final void notifyScanDone() {
    uiHandler.sendEmptyMessage(5);
  }

  final void sendProgress(int progress) {
    Message message = Message.obtain();
    message.what = 4;
    message.obj = progress;
    uiHandler.sendMessage(message);
  }

  // state 1 overrides state 2; state 2 only replaces the initial 0
  final void updateScanState(int state) {
    switch (state) {
      case 2:
        if (scanState == 0) {
          scanState = 2;
        }
        break;

      case 1:
        if (scanState == 0 || scanState == 2) {
          scanState = 1;
        }
        break;
    }
  }

  /**
   * Handles user clicks on the Back button.
   */
  @Override
  public void onBackPressed() {
    StatsReporter
        .logAction("VirusResultPage", "Back", null);
    tryExit();
  }

  /**
   * During a scan the user confirms through a dialog showing the threat count; after it, exiting
   * proceeds at once.
   */
  private void tryExit() {
    if (!scanFinished) {
      if (exitDialog == null) {
        exitDialog = new ExitConfirmDialog(this);
        exitDialog.setListener(new ExitConfirmDialog.Listener() {
          @Override
          public void onCancel(ExitConfirmDialog dialog) {
            DialogUtils.dismiss(dialog);
          }

          @Override
          public void onConfirm(ExitConfirmDialog dialog) {
            DialogUtils.dismiss(dialog);
            exitAndShowAd();
          }
        });
      }
      exitDialog.show(getThreatCount());
    } else {
      exitAndShowAd();
    }
  }

  private int getThreatCount() {
    return threatNames.size();
  }

  /**
   * Stops the scan and unregisters first; with any threats found, the result page opens instead of
   * a plain exit.
   */
  private void exitAndShowAd() {
    AntivirusModule.stopScan();
    AntivirusModule.removeScanListener(scanCallback);
    if (getThreatCount() > 0) {
      openResultPage();
      return;
    }
    AntivirusModule.removeScanListener(scanCallback);
    // The activity finishes before the interstitial for 703 is taken from AdCache and bound to its
    // view.
    finish();
    org.lorvaria.mediation.openapi.f
        mAdData = AdCache.getInstance().takePendingInterstitial(703);
    if (mAdData == null || mAdData.a()) {
      return;
    }
    ViewGroup adView = AdViewFactory.createAdView(703, mAdData.l(),
        getApplicationContext());
    AdViewParams viewBinder = new AdViewParams.Builder(adView)
        .setWidth(R.id.big_ads_app_name)
        .setHeight(R.id.big_ads_desc)
        .setPaddingTop(R.id.big_ads_icon)
        .setPaddingBottom(R.id.big_ads_img)
        .setPaddingLeft(R.id.big_ads_btn)
        .setPaddingRight(R.id.resule_ads_source)
        .setAdFlags(R.id.result_ads_close)
        .build();
    mAdData.a(R.color.color_main);
    mAdData.a(viewBinder);
  }

  /**
   * Hands source and ad data to AntivirusSdk.startResultPage, unregisters the callback so later
   * scan events are ignored, then finishes.
   */
  private void openResultPage() {
    Bundle bundle = new Bundle();
    bundle.putString("extra_from", "full_scan");
    bundle.putString("AD_FROM_SOURCE", adFromSource);
    Intent intent = new Intent(this, FullScanResultActivity.class);
    AntivirusSdk.getInstance().startResultPage(this, bundle);
    AntivirusModule.removeScanListener(scanCallback);
    finish();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clearing both handlers drops the delayed 2 s whitelist check and the poll loop so neither
    // runs after destruction.
    cancelProgressAnimator();
    if (queueHandler != null) {
      queueHandler.removeCallbacksAndMessages(null);
    }
    if (uiHandler != null) {
      uiHandler.removeCallbacksAndMessages(null);
    }
  }

}
