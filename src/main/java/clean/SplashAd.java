/*
 * Base for splash ads that runs one load cycle on top of the once-only display and click handling
 * in BaseSplashAd. load() reads the placement id from JSON, arms a main-thread timeout from the
 * parameter, records the start time and then asks the subclass to load. The subclass answers
 * through succeed() or fail(). Before a timeout, a success goes once to the custom listener.
 * Otherwise the result is cached, but only when it allows caching. Success, failure, timeout and
 * destroy all clear the main handler's pending messages, so a cancelled timeout cannot fire later.
 */
package clean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

public abstract class SplashAd<T> extends BaseSplashAd<SplashEventListener, SplashAdParameter> {

    private static final String TAG = "";
    private static final boolean DEBUG = false;
    /**
     * Cleared after it reports a load result, and on destroy, so each path notifies it at most
     * once.
     */
    public SplashAdListener mCustomEventSplashAdListener;
    /**
     * Set true when this instance puts a result into the cache, and passed into every later
     * tracking event.
     */
    public boolean isFromCache;
    public ResolveAdData mResolveAdData;
    public String mPlacementId;
    public AdSize mAdSize;
    public Context mContext;
    public boolean isSupportDeepLink;
    /**
     * Copied once from the parameter at construction.
     */
    public View mSkipView;
    public boolean isInterWrapper;
    /**
     * A copy of the parameter's timeout made with an int cast; the timer itself reads the long
     * value from the parameter.
     */
    public int mTimeout;
    /**
     * Set only by onTimeout; it decides where a late success goes, whether destroy runs, and what
     * load tracking reports.
     */
    private boolean isTimeout;
    /**
     * Used only for the load timeout, so removing all its messages cancels that timer.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean isDestroyed;

    /**
     * getExpiredTime is overridable and runs during construction, so an override must not depend
     * on fields that its own subclass initializes.
     */
    public SplashAd(Context context, SplashAdParameter baseAdParameter, SplashAdListener eventListener) {
        this.mContext = context;
        this.mBaseAdParameter = baseAdParameter;
        this.mCustomEventSplashAdListener = eventListener;
        //getExpiredTime() > 0 自定义广告时间，否则取offer包里的时间
        if (getExpiredTime() > 0) {
            // The base getExpiredTime returns 0, so the parameter's expireTime is used unless a
            // subclass returns a positive value.
            mExpireTime = getExpiredTime();
        } else {
            mExpireTime = baseAdParameter.expireTime;
        }
        mTimestamp = baseAdParameter.timestamp;
        sampleClassName = baseAdParameter.sampleClassName;
        sourceTag = baseAdParameter.sourceTag;
        sourceTypeTag = baseAdParameter.sourceTypeTag;
        SessionId = baseAdParameter.sessionId;
        isSupportDeepLink = baseAdParameter.supportDeepLink;
        mAdSize = baseAdParameter.adSize;
        mSkipView = baseAdParameter.skipView;
        isInterWrapper = baseAdParameter.interWrapper;
        mTimeout = (int) baseAdParameter.timeout;
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public boolean isValidAd() {
        // All three must hold; an ad that timed out and was cached stays valid until it expires or
        // is destroyed.
        return isAdLoaded() && !isDestroyed && !isExpired();
    }

    /**
     * 超时后加载成功时是否允许加入缓存
     */
    public abstract boolean isAllowAddCache();

    /**
     * 由{@link #load()}调用
     */
    private void loadAdStart() {
        // An empty id stops the load here: no timer, no start time and no subclass load call.
        mPlacementId = onParseJsonParameter(mBaseAdParameter.placementJson);
        if(TextUtils.isEmpty(mPlacementId)) {
            AdError adError = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code, AdErrorCode.PLACEMENTID_EMPTY
                    .message);
            // The error code itself is passed as the message for load tracking.
            fail(adError, adError.code);
            return;
        }
        // Default no-op hook; it runs before the timer starts, so its duration is not counted
        // toward the timeout.
        onHulkAdReady();

        //1、开启等待超时计时
        startWaitingTimeout();
        //2、打点
        internalLoadStart();
        //3、真正开始加载广告
        onHulkAdLoad();
    }

    @Override
    public String getPlacementId() {
        return mPlacementId;
    }

    /**
     * 请求失败或超时时调用
     *
     * @param adError errorCode
     */
    private void loadAdFail(AdError adError) {
        //1、内部失败处理
        internalLoadFail(adError);
        //2、子类相关失败收尾工作
        if (!onHulkAdError(adError)) {
            // Runs only when the subclass returns false from onHulkAdError; clearing the listener
            // routes any later success toward the cache.
            if (mCustomEventSplashAdListener != null) {
                mCustomEventSplashAdListener.onFail(adError, null);
                mCustomEventSplashAdListener = null;
            }
        }
    }

    /**
     * 加载物料成功时调用
     *
     * @param t 广告数据
     */
    private void loadAdSucceed(T t) {
        //1、内部成功处理
        internalLoadSucceed();

        // The timer is cancelled before the timestamp is refreshed, so expiry is measured from the
        // moment the load completes.
        mBaseAdParameter.timestamp = System.currentTimeMillis();
        mTimestamp = mBaseAdParameter.timestamp;

        SplashAd<T> result = onHulkAdSucceed(t);
        //2、成功之后，打上相关埋点
        logSourceSucceedEvent(new AdError(AdErrorCode.RESULT_0K.code, AdErrorCode.RESULT_0K.message));
        // Recorded before routing, so it happens whether the result goes to the listener or to the
        // cache.
        AdLoadUtils.onPlacementLoaded(getPlacementId());
        //3、未超时且有广告监听时执行广告监听,并清空引用的广告监听;否则在允许时加入到缓存里
        if (!isTimeout) {
            // Example: with a timeout of 3000 ms and a success at 3200 ms, isTimeout is true, so
            // the listener is skipped and caching depends on isAllowAddCache.
            if (mCustomEventSplashAdListener != null) {
                mCustomEventSplashAdListener.onSucceed(result, false);
                mCustomEventSplashAdListener = null;
                return;
            }
        }
        // A null result from onHulkAdSucceed is neither delivered nor cached when the listener
        // path is skipped.
        if (result != null && result.isAllowAddCache()) {
            addInterstitialCache(result);
        }
    }

    /**
     * 加入插屏缓存池
     */
    private void addInterstitialCache(SplashAd<T> result) {
        CacheEntry adCacheEntry = new CacheEntry();
        adCacheEntry.setAd(result);
        isFromCache = true;
        // The cache key uses this ad's unit id and placement id, and isFromCache is set on this
        // instance rather than on the result.
        AdCacheManager.getInstance().put(getUnitId(),mPlacementId, adCacheEntry);
    }

    /**
     * 销毁时调用
     */
    private void loadAdDestroy() {
        // Cancels the timeout before the subclass hook, so no timeout arrives after teardown.
        internalDestroy();
        onHulkAdDestroy();
    }

    /**
     * 网络请求开始，子类准备加载广告
     */
    public void load() {
        // Each call re-parses the id and re-arms the timer, replacing any earlier pending timeout.
        loadAdStart();
    }

    /**
     * 加载成功时调用
     */
    public void succeed(T t) {
        loadAdSucceed(t);
    }

    /**
     * 加载失败，上报失败原因
     */
    public void fail(AdError adError, String message) {
        // The listener is notified before logging; the log reports NETWORK_TIMEOUT instead if a
        // timeout has already fired.
        loadAdFail(adError);
        logSourceFailEvent(adError, message);
    }

    @Override
    public void destroy() {
        /** 已经超时且未展示的广告不做销毁 */
        if (!isTimeout || isDisplayed()) {
            // A load that timed out and was never displayed is not destroyed, so its cached entry
            // stays usable; the listener is dropped either way.
            isDestroyed = true;
            loadAdDestroy();
        }

        mCustomEventSplashAdListener = null;
    }

    /**
     * 开始请求数据打点
     * <p>
     * Internal load start handler. Loading start related tracking events and metrics are
     * recorded at this step.
     */
    private void internalLoadStart() {
        // Record the request time
        logSourceRequestEvent();
    }

    /**
     * 请求到物料后处理
     * <p>
     * Internal load succeed handler.
     */
    private void internalLoadSucceed() {
        // Ensures a timeout cannot follow a success.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 请求失败后的处理
     * <p>
     * Internal load fail handler.
     */
    private void internalLoadFail(AdError adError) {
        // Remove load timeout runnable. Ad source may trigger fail in any time.
        // We should no longer wait for it once it fails

        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalDestroy() {

        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 等待加载时间到了，仍未回调成功或失败，超时回调
     */
    private void onTimeout() {
        // Set before the failure callback, so any success that arrives later is routed to the
        // cache path. No load-tracking event is sent from here.
        isTimeout = true;

        loadAdFail(new AdError(AdErrorCode.NETWORK_TIMEOUT.code, AdErrorCode.NETWORK_TIMEOUT.message));
    }

    private void startWaitingTimeout() {
        // The timeout is in milliseconds; for example, 4000 runs onTimeout on the main thread 4 s
        // after load unless it is cancelled.
        long timeout = mBaseAdParameter.timeout;
        // Only one timeout runnable can be pending at a time.
        mMainHandler.removeCallbacksAndMessages(null);
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        }, timeout);
    }

    /**
     * Overridable; the default reads the ad_pid field from the placement JSON.
     */
    public String onParseJsonParameter(String placementId) {
        return parsePlacementId(placementId);
    }

    private String parsePlacementId(String placementId) {


        JSONObject placementIdJson = null;

        try {
            // Any parse exception leaves the object null, which gives an empty id.
            placementIdJson = new JSONObject(placementId);
        } catch (Exception ignore) {
        }

        if (placementIdJson == null) {
            return "";
        }

        // Returns an empty string when the key is missing; for example, {"ad_pid":"x1"} yields x1.
        return placementIdJson.optString("ad_pid");
    }

    private void logSourceRequestEvent() {
        // elapsedRealtime is monotonic, so end minus start gives the load duration even if the
        // wall clock changes.
        mBaseAdParameter.loadStartTime = SystemClock.elapsedRealtime();
    }

    private void logSourceSucceedEvent(AdError adError) {
        mBaseAdParameter.loadEndTime = SystemClock.elapsedRealtime();
        // A success that arrives after the timeout is reported with the NETWORK_TIMEOUT code, the
        // timeout flag set and the OK code as message.
        trackingLoad(isTimeout ? new AdError(AdErrorCode.NETWORK_TIMEOUT.code,
                AdErrorCode.NETWORK_TIMEOUT.message) : adError, isTimeout, AdErrorCode.RESULT_0K.code);
    }

    private void logSourceFailEvent(AdError adError, String message) {
        mBaseAdParameter.loadEndTime = SystemClock.elapsedRealtime();
        trackingLoad(isTimeout ? new AdError(AdErrorCode.NETWORK_TIMEOUT.code,
                AdErrorCode.NETWORK_TIMEOUT.message) : adError, isTimeout, message);
    }

    /**
     * 判断广告是否已过期，根据广告缓存时间和广告过期时间
     */
    @Override
    public boolean isExpired() {
        long nowTimeStamp = System.currentTimeMillis();
        // Expired when the clock reads earlier than the load time or more than mExpireTime ms have
        // passed; with timestamp 2000 and expire 30000, now 32001 is expired.
        return nowTimeStamp < mTimestamp || nowTimeStamp - mTimestamp > mExpireTime;
    }

    public String getUnitId() {
        // Gives an empty string when no parameter is present.
        if (mBaseAdParameter != null) {
            return mBaseAdParameter.unitId;
        }
        return "";
    }

    //广告包中类名
    public String getOfferClass() {
        if (mBaseAdParameter != null) {
            return mBaseAdParameter.offerClass;
        }
        return "";
    }

    @Override
    public void recordClick() {
        trackingClick();
    }

    @Override
    public void recordImp() {
        trackingImpression();
        // When the source type tag equals "txs", the impression notices are skipped here;
        // recordExposure still sends them.
        boolean canStartLoaderBidding = mBaseAdParameter != null && TextUtils.equals(mBaseAdParameter.sourceTypeTag,
            "txs");
        if (!canStartLoaderBidding) {
            AdLoadUtils.onPlacementImpression(getPlacementId());
            AdLoadUtils.onUnitImpression(getUnitId());
            AdLoadUtils.onSourceTypeImpression(mBaseAdParameter.sourceTypeTag);
        }
    }

    @Override
    public void recordDismiss() {
        trackingDismiss();
    }

    /**
     * 打上广告展示埋点，详见trackingExposure()
     */
    @Override
    public void recordExposure() {
        trackingExposure();
        // Sends the placement, unit and source-type impression notices for every source type.
        AdLoadUtils.onPlacementImpression(getPlacementId());
        AdLoadUtils.onUnitImpression(getUnitId());
        AdLoadUtils.onSourceTypeImpression(mBaseAdParameter.sourceTypeTag);
    }

    /**
     * 调用show方法
     */
    @Override
    public void recordCallShowAd() {
        trackinCallShowAd();
    }

    @Override
    public String toString() {
        // Calls isExpired and isAdLoaded, so the text reflects state at the moment it is built.
        return mBaseAdParameter.toString()
            + "\n getOfferClass = "
            + getOfferClass()
            + "\n getUnitId = "
            + getUnitId()
            + "\n isExpired = "
            + isExpired()
            + "\n getPlacementID = "
            + getPlacementId()
            + "\n isDisplayed = "
            + isDisplayed()
            + "\n isAdLoaded = "
            + isAdLoaded();
    }

    @Override
    public int getCost() {
        return mBaseAdParameter.cost;
    }

    /**
     * 广告过期时间，大于0表示自定义广告过期时间，否则取广告底层offer包中的时间
     */
    @Override
    public long getExpiredTime() {
        // Return a positive value in a subclass to override the parameter's expiry.
        return 0;
    }

    private void trackingImpression() {
        // Each tracking helper stamps its event time on the shared parameter before reporting, so
        // the time and the event stay paired.
        mBaseAdParameter.impressionTime = SystemClock.elapsedRealtime();
        AdEventReporter.report(new TrackingEvent(84029557).build(this,
            mBaseAdParameter, mBaseAdParameter.getImpressionTrackingParams(), isFromCache));
    }

    private void trackingClick() {
        mBaseAdParameter.clickTime = SystemClock.elapsedRealtime();
        AdEventReporter.report(new TrackingEvent(84029813).build(this, mBaseAdParameter,
            mBaseAdParameter.getClickTrackingParams(), isFromCache));
    }

    private void trackingDismiss() {
        mBaseAdParameter.dismissTime = SystemClock.elapsedRealtime();
        AdEventReporter.report(new TrackingEvent(84020853).build(this, mBaseAdParameter,
            mBaseAdParameter.getDismissTrackingParams(), isFromCache));
    }

    /**
     * 广告曝光埋点
     */
    private void trackingExposure() {
        mBaseAdParameter.exposureTime = SystemClock.elapsedRealtime();
        AdEventReporter.report(new TrackingEvent(84018805).build(this, mBaseAdParameter,
            mBaseAdParameter.getExposureTrackingParams(), isFromCache));
    }

    private void trackingLoad(AdError adError, boolean isLoadTimeout, String message) {
        // Load tracking reports the error code, the timeout flag and the message through a
        // separate event type.
        AdEventReporter.report(new AdTrackingEvent().build(mBaseAdParameter, mBaseAdParameter.getLoadTrackingParams(),
            adError.code, isLoadTimeout, message));
    }

    /**
     * 调用show方法的埋点
     */
    private void trackinCallShowAd() {
        mBaseAdParameter.callShowAdTime = SystemClock.elapsedRealtime();
        AdEventReporter.report(new TrackingEvent(84024181).build(this, mBaseAdParameter,
            mBaseAdParameter.getCallShowAdTrackingParams(), isFromCache));
    }

    /**
     * 物料请求成功后
     *
     * @param t 物料数据
     */
    public abstract SplashAd<T> onHulkAdSucceed(T t);

    /**
     * 物料请求失败后
     *
     * @param adError errorCode
     * @return true 自己实现finish处理，false系统自己处理
     */
    public abstract boolean onHulkAdError(AdError adError);

    public abstract void setContentAd(T t);

    /**
     * Invoked from loadAdDestroy after the timer has been cleared.
     */
    public abstract void onHulkAdDestroy();

    /**
     * Called last in loadAdStart with the timer already running; the subclass must call succeed or
     * fail, otherwise the timeout fires.
     */
    public abstract void onHulkAdLoad();

    public abstract AdStyle onHulkAdStyle();

    /**
     * Does nothing by default; it runs after the placement id check and before the timeout is
     * armed.
     */
    public void onHulkAdReady() {
    }
}
