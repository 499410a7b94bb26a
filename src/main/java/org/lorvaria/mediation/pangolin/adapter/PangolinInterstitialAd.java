/*
 * Wraps an ad SDK's interstitial ad so the mediation core can load, show and destroy it. The outer
 * adapter makes sure the shared SDK holder is initialized, then hands each loadAd to a fresh inner
 * PangolinStaticInterstitialAd, which it keeps for later destruction. The inner ad checks the app
 * key, placement id and ad size, then asks the SDK for an interaction ad. A success sets the
 * loaded flag and attaches click, show and dismiss forwarding. show then points the SDK's dialog
 * at the current activity and displays it once, and a download listener reports each
 * download-finished and installed event only once.
 */
package org.lorvaria.mediation.pangolin.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import clean.AdError;
import clean.AdErrorCode;
import clean.AdEventBuilder;
import clean.AdEventReporter;
import clean.AdEventStatus;
import clean.InterstitialAdLoadCallback;
import clean.AdStyle;
import clean.AppActivityTracker;
import clean.BaseInterstitialAd;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.lorvaria.mediation.core.base.InterstitialAdParameter;
import org.lorvaria.mediation.pangolin.init.TTAdManagerHolder;

/**
 * Thin adapter the mediation core calls; it keeps only the latest inner ad and passes setup,
 * loading and teardown through to it.
 */
public class PangolinInterstitialAd extends BaseCustomNetWork<InterstitialAdParameter, InterstitialAdLoadCallback> {

    private static final String TAG = "Hulk.PangolinInterstitialAd";
    private static final boolean DEBUG = false;
    private PangolinStaticInterstitialAd mPangolinStaticInterstitialAd;


    @Override
    public void init(Context context) {
        super.init(context);
        // The isPangolinInit flag lets the interstitial and express adapters share one SDK
        // initialization instead of repeating it.
        if (!TTAdManagerHolder.isPangolinInit) {
            TTAdManagerHolder.init(context);
        }
    }

    @Override
    public void destroy() {
        if (mPangolinStaticInterstitialAd != null) {
            mPangolinStaticInterstitialAd.destroy();
        }
    }


    @Override
    public boolean isSupport() {
        // Support depends only on whether the SDK's TTAdNative class can be loaded at runtime; any
        // Throwable, including linkage errors, gives false.
        try {
            Class<?> clsTTAdNative = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            return true;
        } catch (Throwable error) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, InterstitialAdParameter config, InterstitialAdLoadCallback parameter) {
        // Each call replaces the held inner ad, so destroy acts only on the most recent one.
        mPangolinStaticInterstitialAd = new PangolinStaticInterstitialAd(context, config, parameter);
        mPangolinStaticInterstitialAd.load();

    }

    @Override
    public String getSourceParseTag() {
        return "pl1";
    }

    @Override
    public String getSourceTag() {
        return "pl";
    }

    /**
     * Per-request ad object: mTTAdNative issues the request, mTTInteractionAd holds the loaded ad,
     * and isAdLoad guards show.
     */
    static class PangolinStaticInterstitialAd extends BaseInterstitialAd<TTInteractionAd> {
        private TTInteractionAd mTTInteractionAd;
        private TTAdNative mTTAdNative;
        /**
         * Becomes true in the load callback and false again after a show attempt or a new load.
         */
        private boolean isAdLoad = false;

        public PangolinStaticInterstitialAd(Context context, InterstitialAdParameter dspSourceConfig, InterstitialAdLoadCallback adParameter) {
            super(context, dspSourceConfig, adParameter);
            this.mContext = context;
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_INTERSTITIAL;
        }

        @Override
        public void onHulkAdLoad() {
            // The app key is checked before any SDK call; an empty key fails the load with
            // AD_SDK_NOT_INIT and nothing else runs.
            if (TextUtils.isEmpty(TTAdManagerHolder.getAppKey(mContext))) {
                AdError error = new AdError(AdErrorCode.AD_SDK_NOT_INIT.code, AdErrorCode.AD_SDK_NOT_INIT.message);
                fail(error, error.message);
                return;
            }
            // Fallback for the case where the adapter-level init did not run first, so
            // createAdNative below always sees an initialized holder.
            if (!TTAdManagerHolder.isPangolinInit) {
                TTAdManagerHolder.init(mContext);
            }
            // mTTAdNative must be set before loadInteractionAd, which calls it without a null
            // check.
            mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
            if (TextUtils.isEmpty(mPlacementId)) {
                AdError error = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY.message);
                fail(error, error.message);
                return;
            }
            // Cleared before each request so a previously loaded ad is not reported as ready while
            // the new one is pending.
            isAdLoad = false;
            loadInteractionAd(mPlacementId);
        }

        @Override
        public boolean onHulkAdError(AdError adError) {
            return false;
        }

        @Override
        public BaseInterstitialAd<TTInteractionAd> onHulkAdSucceed(TTInteractionAd ad) {
            // This is the only place mTTInteractionAd is assigned, so show does nothing unless
            // this hook has received the ad.
            this.mTTInteractionAd = ad;
            return this;

        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoad;
        }

        @Override
        public void setContentAd(TTInteractionAd ad) {
        }

        @Override
        public void show() {
            // Both the stored ad and the loaded flag are required, so a second call after a show
            // attempt is ignored.
            if (mTTInteractionAd != null && isAdLoad) {

                WeakReference<Activity> activityRef = AppActivityTracker.getInstance().getActivityRef();
                if (activityRef != null && activityRef.get() != null) {

                    // The dialog is redirected to the activity before showInteractionAd, so the ad
                    // is displayed in the window of the activity it is shown from.
                    hookDialog(mTTInteractionAd, activityRef.get());
                    // The download listener is attached only to download-type ads; other
                    // interaction types never report download or install events.
                    if (mTTInteractionAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        mTTInteractionAd.setDownloadListener(mDownloadListener);
                    }
                    // The show request is reported before the SDK call, so it is counted even if
                    // the SDK then fails to display the ad.
                    notifyCallShowAd();
                    mTTInteractionAd.showInteractionAd(activityRef.get());
                }
                // The ad is marked as used after any show attempt, including when no activity was
                // available.
                isAdLoad = false;

            }

        }


        @Override
        public void onHulkAdDestroy() {
            // Only drops the references; the next show finds a null ad and does nothing.
            mTTInteractionAd = null;
            mTTAdNative = null;


        }

        // Points the SDK's internal dialog at the given activity's window manager, context and decor view.
        private void hookDialog(TTInteractionAd ttInteractionAd, Activity activity) {
            WeakReference<Activity> activityRef = new WeakReference<>(activity);
            if (activityRef.get() == null) {
                return;
            }
            try {
                // Reads the dialog that the SDK keeps in field c of class
                // com.bytedance.sdk.openadsdk.core.z from the ad object.
                Class<?> clsCSJAdImpl = Class.forName("com.bytedance.sdk.openadsdk.core.z");
                Field cField = clsCSJAdImpl.getDeclaredField("c");
                cField.setAccessible(true);
                Dialog realDialog = (Dialog) cField.get(ttInteractionAd);

                // getDeclaredField finds only fields declared in that exact class, so the three
                // fields below must be declared on the dialog's direct superclass.
                Class<?> clsSuperClass = realDialog.getClass().getSuperclass();
                Field windowManagerField = clsSuperClass.getDeclaredField("mWindowManager");
                windowManagerField.setAccessible(true);
                // The window manager, context and decor view all come from the same activity, so
                // the dialog's window parts stay consistent.
                windowManagerField.set(realDialog, activityRef.get().getWindow().getWindowManager());

                Field contextField = clsSuperClass.getDeclaredField("mContext");
                contextField.setAccessible(true);
                contextField.set(realDialog, activityRef.get());

                Field mDecorField = clsSuperClass.getDeclaredField("mDecor");
                mDecorField.setAccessible(true);
                mDecorField.set(realDialog, activityRef.get().getWindow().getDecorView());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        private void loadInteractionAd(String codeId) {
            // The image size comes from mAdSize, so a missing size fails the load with
            // ADSIZE_EMPTY before any request is made.
            if (mAdSize == null) {
                AdError error = new AdError(AdErrorCode.ADSIZE_EMPTY.code, AdErrorCode.ADSIZE_EMPTY.message);
                fail(error, error.message);
                return;
            }
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(isSupportDeepLink)
                    .setImageAcceptedSize(mAdSize.getWidth(), mAdSize.getHeight())
                    .build();
            mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
                @Override
                public void onError(int code, String message) {
                    // 报错
                    fail(TTAdManagerHolder.getErrorCode(code, message), "pl:" + code + ":" + message);
                }

                @Override
                public void onInteractionAdLoad(final TTInteractionAd interactionAd) {
                    // The flag is set before succeed so the ad already counts as loaded when
                    // success is reported.
                    isAdLoad = true;
                    // 加载成功
                    succeed(interactionAd);
                    // Click, show and dismiss are forwarded to the base notifications, and a
                    // listener is attached to each loaded ad.
                    interactionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            notifyAdClicked();
                        }

                        @Override
                        public void onAdShow() {
                            notifyAdDisplayed();
                            // 展示
                        }

                        @Override
                        public void onAdDismiss() {
                            notifyAdDismissed();
                            // 关闭
                        }
                    });
                }
            });


        }

        @Override
        public long getExpiredTime() {
            // Loaded ads expire after 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
            return 60 * 60 * 1000L;
        }

        /**
         * One listener instance lives with this ad object, so its flags make each completion event
         * report at most once per ad.
         */
        private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
            boolean isDownloadFinish;

            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                // Failures are not deduplicated and are passed on each time the SDK reports them.
                PangolinStaticInterstitialAd.super.onDownloadFailed(appName);
            }

            boolean isInstall;

            @Override
            public void onInstalled(String fileName, String appName) {
                // The SDK may report installation more than once; the flag keeps the install
                // tracker to a single report.
                if (isInstall) {
                    return;
                }
                isInstall = true;
                PangolinStaticInterstitialAd.super.onInstalled(appName);

                if (mBaseAdParameter != null) {
                    // elapsedRealtime counts from device boot and is not affected by wall-clock
                    // changes, so the stored time can be compared with other elapsed-time stamps.
                    mBaseAdParameter.installedTime = SystemClock.elapsedRealtime();
                    AdEventReporter.report(new AdEventBuilder().build(mBaseAdParameter,
                            mBaseAdParameter.getInstallTrackers(),
                            AdEventStatus.INSTALLED));
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // Same one-shot guard as install, so the download trackers are sent once even if
                // the callback repeats.
                if (isDownloadFinish) {
                    return;
                }
                isDownloadFinish = true;
                PangolinStaticInterstitialAd.super.onDownloadFinished(appName);

                if (mBaseAdParameter != null) {
                    mBaseAdParameter.downloadFinishedTime = SystemClock.elapsedRealtime();
                    AdEventReporter.report(new AdEventBuilder().build(mBaseAdParameter,
                            mBaseAdParameter.getDownloadTrackers(),
                            AdEventStatus.DONE));
                }
            }
        };

    }
}
