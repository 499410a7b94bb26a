/*
 * Connects Baidu's splash SDK to the mediation layer. The adapter keeps the latest
 * BaiduStaticSplashAd so that destroy can release it. Loading checks the app key, initializes on
 * demand and builds a fresh FrameLayout, which is placed in the current activity's decor view
 * while the request runs. The listener's onADLoaded detaches that FrameLayout and reports success.
 * show(ViewGroup) later empties the caller's group, adds the FrameLayout to it and calls b() on
 * the SDK object once it is attached. The ad is not cached and expires after 30 minutes.
 */
package org.lorvaria.mediation.baidu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import clean.AdError;
import clean.AdErrorCode;
import clean.AdStyle;
import clean.AppActivityTracker;
import clean.ResolveAdData;
import clean.SplashAd;
import clean.SplashAdListener;
import clean.SplashAdParameter;

import com.baidu.mobads.m;
import com.baidu.mobads.n;

import java.lang.ref.WeakReference;

import org.lorvaria.mediation.core.base.BaseCustomNetWork;

public class BaiduSplashAd extends BaseCustomNetWork<SplashAdParameter, SplashAdListener> {



  private static final String TAG = "Hulk.BaiduSplashAd";
  private static final boolean DEBUG = false;

    private BaiduStaticSplashAd mBaiduStaticSplashAd;

    @Override
    public void init(Context context) {
        super.init(context);
        BaiduInitHelper.init(context);
    }

    @Override
    public void destroy() {
        if (mBaiduStaticSplashAd != null) {
            mBaiduStaticSplashAd.destroy();
        }
    }

    /**
     * Probes for the SDK class by name; any Throwable means the network is not supported.
     */
    @Override
    public boolean isSupport() {

        try {
            Class<?> aClass = Class.forName("com.baidu.mobads.m");
            if (aClass != null) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, SplashAdParameter splashAdParameter, SplashAdListener baseAdLoadManager) {
        mBaiduStaticSplashAd = new BaiduStaticSplashAd(context, splashAdParameter, baseAdLoadManager);
        mBaiduStaticSplashAd.load();
    }

    @Override
    public String getSourceParseTag() {
        return "bds";
    }

    @Override
    public String getSourceTag() {
        return "bd";
    }

    static class BaiduStaticSplashAd extends SplashAd<m>{

        private m mSplashAD;
        /**
         * Set by onADLoaded and not reset anywhere in this class.
         */
        private boolean isAdLoad;
        /**
         * The FrameLayout the SDK renders into; it is created on each load and moved from the
         * decor view to the caller's group in show.
         */
        private FrameLayout mAdContainer;

        public BaiduStaticSplashAd(Context context, SplashAdParameter adRequestParams, SplashAdListener preLoadListener) {
            super(context, adRequestParams, preLoadListener);
            mContext = context;
        }

        @Override
        public AdStyle onHulkAdStyle() {
            return AdStyle.TYPE_SPLASH;
        }

        @Override
        public ResolveAdData getResolveAdData() {

            if (mResolveAdData == null) {
                mResolveAdData = BaiduInitHelper.getBaiDuSplashAdvertiserInfo(mSplashAD, mBaseAdParameter);
            }
            return mResolveAdData;
        }


        @Override
        public void onHulkAdLoad() {

            // An empty app key fails with AD_SDK_NOT_INIT before any SDK object is created.
            String appKey = BaiduInitHelper.getAppKey(mContext);
            if (TextUtils.isEmpty(appKey)) {
                AdError adError = new AdError(AdErrorCode.AD_SDK_NOT_INIT.code, AdErrorCode.AD_SDK_NOT_INIT.message);
                fail(adError, adError.message);
                return;
            }

            if (!BaiduInitHelper.isInit) {
                BaiduInitHelper.init(mContext);
            }

            loadSplashAd(mPlacementId);
        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoad;
        }

        @Override
        public void onHulkAdDestroy() {

            // Nulls the reference after release, so the attach listener from a later show skips
            // the call.
            if (mSplashAD != null) {
                mSplashAD.c();
                mSplashAD = null;
            }
        }

        @Override
        public void setContentAd(m splashAd) {}

        /**
         * Returns itself; the SDK object stays in mSplashAD.
         */
        @Override
        public SplashAd<m> onHulkAdSucceed(m splashAd) {
            return this;
        }

        @Override
        public boolean onHulkAdError(AdError error) {
            return false;
        }

        @Override
        public void show(ViewGroup viewGroup) {

            // When either the target or the container is missing, nothing happens, not even the
            // show notification. The container exists only after loadSplashAd has run.
            if (viewGroup == null || mAdContainer == null) return;

            notifyCallShowAd();

            // The caller's group is emptied so that the container fills it alone at MATCH_PARENT.
            viewGroup.removeAllViews();

            // The call waits until the container is attached to a window instead of running when
            // addView is called.
            mAdContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    if (mSplashAD != null){
                        mSplashAD.b();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {

                }
            });

            viewGroup.addView(mAdContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        public boolean isExpired() {
            return super.isExpired();
        }

        private void loadSplashAd(String placementId) {

            // Created before the activity check, so even a failed load replaces the earlier
            // container.
            mAdContainer = new FrameLayout(mContext);

            WeakReference<Activity> activityRef = AppActivityTracker.getInstance().getActivityRef();

            if (activityRef == null || activityRef.get() == null) {
                AdError adError = new AdError(AdErrorCode.ACTIVITY_EMPTY.code, AdErrorCode.ACTIVITY_EMPTY.message);
                fail(adError, adError.message);
                return;
            }

            // the container is attached to the current activity while loading and detached once loaded
            ViewGroup decorView = (ViewGroup)activityRef.get().getWindow().getDecorView();
            decorView.addView(mAdContainer);

            // The listener field passed here is set by its initializer when the object is built,
            // so it is never null at this point.
            mSplashAD = new m(activityRef.get(), mAdContainer, listener, placementId, true);
            mSplashAD.a();
        }

        @Override
        public long getExpiredTime() {
            // Lifetime is 1000*60*30 = 1,800,000 ms, which is 30 minutes.
            return 1000 * 60 * 30;
        }

        /**
         * Returns false, telling the base class not to add this ad to its cache.
         */
        @Override public boolean isAllowAddCache() {
            return false;
        }


        n listener = new n() {
            // A dismissal from the SDK is reported as notifyAdTimeOver, not notifyAdDismissed.
            @Override public void onAdDismissed() {
                notifyAdTimeOver();
            }

            @Override public void onADLoaded() {
                // The flag is set before succeed so it already reads true there. The container
                // must leave the decor view because the later addView in show would throw while it
                // still has a parent.
                isAdLoad = true;

                if (mAdContainer != null && mAdContainer.getParent() != null) {
                    if (mAdContainer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mAdContainer.getParent()).removeView(mAdContainer);
                    }
                }

                succeed(mSplashAD);
            }

            @Override public void onAdFailed(String reason) {
                AdError adError = null;
                // Empty or null reason maps to UNSPECIFIED. Otherwise the SDK text becomes the code,
                // e.g. reason "x" gives code "x" and message "bd:x".
                if (TextUtils.isEmpty(reason)) {
                    adError = new AdError(AdErrorCode.UNSPECIFIED.code, AdErrorCode.UNSPECIFIED.message);
                } else {
                    adError = new AdError(reason, "unknow", "bd:" + reason, "unknow");
                }
                fail(adError, "bd:" + reason);
            }

            @Override public void onAdPresent() {
                notifyAdDisplayed();
            }

            @Override public void onAdClick() {
                notifyAdClicked();
            }
        };
    }
}
