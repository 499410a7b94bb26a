/*
 * Runs a single native-ad request for a network-specific subclass and delivers the outcome to a
 * client callback. `load` reads the placement id from JSON, starts a main-thread timeout and then
 * asks the subclass to load. The subclass answers through `succeed`, `succeedList` or `fail`. Each
 * of these cancels the timer, records timings and sends a tracking event. The callback is cleared
 * after it is used, so the client hears about the request once. Ads that arrive after a timeout,
 * or beyond the first in a list, go into the shared ad cache.
 */
package clean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

public abstract class NativeAdLoader<T> {

    private static final String TAG = "";

    private static final boolean DEBUG = false;

    /**
     * The request parameters are written back as well as read: the load timestamp, start time and
     * end time are stored on this object.
     */
    public AdRequestParams mLoadAdBase;
    public boolean isSupportDeepLink;
    public Context mContext;
    public AdSize mAdSize;
    public int mAdRefresh;
    public int mAdWidth;
    public int mAdHeight;
    public int mAdMargin;
    public int mAdCount;
    public String mAdPositionId;

    public String placementId;

    /**
     * Cleared after delivering a result, after a failure that the subclass does not consume, and
     * on destroy. Later results therefore bypass the client.
     */
    private AdLoadCallback mCustomEventNativeListener;
    /**
     * Bound to the main looper, so the timeout runs on the main thread.
     * `removeCallbacksAndMessages(null)` clears every pending timeout on this handler.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean isDestroyed;
    private boolean isTimeout;

    public NativeAdLoader(Context context, AdRequestParams loadAdBase, AdLoadCallback customEventNativeListener) {
        mContext = context;
        mLoadAdBase = loadAdBase;
        isSupportDeepLink = loadAdBase.supportDeepLink;
        mAdSize = loadAdBase.adSize;
        mAdCount = loadAdBase.adCount;
        mAdRefresh = loadAdBase.slideIntervalTime;
        mAdWidth = loadAdBase.adWidth;
        mAdWidth = loadAdBase.adWidth;
        mAdHeight = loadAdBase.adHeight;
        mAdMargin = loadAdBase.adMargin;
        mAdPositionId = loadAdBase.adPositionId;
        mCustomEventNativeListener = customEventNativeListener;
    }

    /**
     * An empty placement id fails before any timer starts. The timer is started before the
     * subclass load, so a result the subclass reports synchronously inside `onHulkAdLoad` still
     * cancels it; in the reverse order, such a result would be followed by a timeout.
     */
    private void loadAdStart() {
        placementId = onParseJsonParameter(mLoadAdBase.placementJson);
        if (TextUtils.isEmpty(placementId)) {
            AdError adError = new AdError(AdErrorCode.PLACEMENTID_EMPTY.code,
                    AdErrorCode.PLACEMENTID_EMPTY.message);
            fail(adError, adError.code);
            return;
        }
        onHulkAdReady();
        startWaitingTimeout();
        internalLoadStart();
        onHulkAdLoad();
    }

    /**
     * If `onHulkAdError` returns true, the subclass has taken over the error: the client is not
     * notified and the callback is kept.
     */
    private void loadAdFail(final AdError adError) {
        internalLoadFail(adError);
        if (!onHulkAdError(adError)) {
            if (mCustomEventNativeListener != null) {
                mCustomEventNativeListener.onAdLoadFail(adError, null);
                mCustomEventNativeListener = null;
            }
        }
    }

    private void loadAdSucceed(T t) {
        internalLoadSucceed();
        // Uses wall-clock time, unlike the monotonic start and end times used for tracking.
        mLoadAdBase.timestamp = System.currentTimeMillis();
        callBackNativeAdToClient(t);
    }

    private void loadAdSucceedList(List<T> ts) {
        internalLoadSucceed();
        mLoadAdBase.timestamp = System.currentTimeMillis();
        // A null or empty list is reported as a load failure.
        if (ts != null && !ts.isEmpty()) {
            if (ts.size() > 1) {
                // the first ad goes to the client, the rest are cached
                int i = 0;
                for (T t : ts) {
                    if (i == 0) {
                        callBackNativeAdToClient(t);
                    } else {
                        otherAdEnqueueCache(t);
                    }
                    ++i;
                }
            } else {
                callBackNativeAdToClient(ts.get(0));
            }
        } else {
            AdError adError = new AdError(AdErrorCode.NATIVE_AD_LIST_TYPE_ERROR.code,
                    AdErrorCode.NATIVE_AD_LIST_TYPE_ERROR.message);
            fail(adError, adError.code);
        }
    }

    /**
     * Example: if the timeout fired first and the subclass did not consume that error, the
     * callback is already null, so this ad is only cached with `isFromCache` set. If the callback
     * survived, the ad is both cached and delivered.
     */
    private void callBackNativeAdToClient(T t) {
        BaseNativeAd<T> nativeAd = onHulkAdSucceed(t);
        if (nativeAd != null) {
            nativeAd.setPlacementId(placementId);
            nativeAd.setContentNative(t);
            nativeAd.isCheckBuild();
            logSourceSucceedEvent(1, new AdError(AdErrorCode.RESULT_0K.code, AdErrorCode.RESULT_0K.message), nativeAd);
            if (isTimeout || mCustomEventNativeListener == null) {
                nativeAd.isFromCache = true;
                onCacheNativeAd(nativeAd);
            }
            if (mCustomEventNativeListener != null) {
                mCustomEventNativeListener.onAdLoadSucceed(nativeAd, false);
                mCustomEventNativeListener = null;
            }
        } else {
            // A subclass that returns null for a non-null raw ad turns the success into a failure.
            AdError adError = new AdError(AdErrorCode.NATIVE_AD_STATIC_ERROR.code,
                    AdErrorCode.NATIVE_AD_STATIC_ERROR.message);
            fail(adError, adError.code);
        }
    }

    /**
     * Extra ads the subclass cannot convert are dropped without any failure report.
     */
    private void otherAdEnqueueCache(T t) {
        BaseNativeAd<T> nativeAd = onHulkAdSucceed(t);
        if (nativeAd != null) {
            nativeAd.setPlacementId(placementId);
            nativeAd.setContentNative(t);
            nativeAd.isCheckBuild();
            nativeAd.isFromCache = true;
            onCacheNativeAd(nativeAd);
        }
    }

    /**
     * Stops the timer before the subclass releases resources, so no timeout can fire after
     * destroy.
     */
    private void loadAdDestroy() {
        internalDestroy();
        mCustomEventNativeListener = null;
        onHulkAdDestroy();
    }

    public void load() {
        loadAdStart();
    }

    public void succeed(T t) {
        loadAdSucceed(t);
    }

    public void succeedList(List<T> ts) {
        loadAdSucceedList(ts);
    }

    /**
     * `originError` goes into the tracking event only as its description; the calls inside this
     * class pass the error's own code.
     */
    public void fail(AdError adError, String originError) {
        loadAdFail(adError);
        logSourceFailEvent(adError, originError);
    }

    public void destroy() {
        loadAdDestroy();
    }

    /**
     * Subclasses may override this; by default the id comes from the `ad_pid` key.
     */
    public String onParseJsonParameter(String hulkJsonParameter) {
        return getPlacementId(hulkJsonParameter);
    }

    public abstract void onHulkAdLoad();

    public void onHulkAdReady() {
    }

    public abstract AdStyle onHulkAdStyle();

    public abstract boolean onHulkAdError(AdError hulkAdError);

    public abstract BaseNativeAd<T> onHulkAdSucceed(T t);

    public abstract void onHulkAdDestroy();

    /**
     * The cache is keyed by the ad's unit id and placement id.
     */
    void onCacheNativeAd(BaseNativeAd<T> nativeAd) {
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.setAd(nativeAd);
        AdCacheManager.getInstance().put(nativeAd.getUnitId(), nativeAd.getPlacementId(), cacheEntry);
    }

    private void internalLoadStart() {
        logSourceRequestEvent();
    }

    private void internalLoadSucceed() {
        AdLoadUtils.onPlacementLoaded(placementId);
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalLoadFail(AdError adError) {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalDestroy() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Goes straight to `loadAdFail`, so no tracking event is sent here. The flag instead makes any
     * later result's tracking report a timeout, and it routes a late success into the cache.
     */
    private void onTimeout() {
        isTimeout = true;
        AdError adError = new AdError(
                AdErrorCode.NETWORK_TIMEOUT.code,
                AdErrorCode.NETWORK_TIMEOUT.message);
        loadAdFail(adError);
    }

    private void startWaitingTimeout() {
        mMainHandler.removeCallbacksAndMessages(null);
        // timeout is in milliseconds. Clearing first keeps a single timer if load() is called
        // again.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        }, mLoadAdBase.timeout);
    }

    private void logSourceRequestEvent() {
        // loadStartTime and loadEndTime use the monotonic clock, so their difference is a duration
        // unaffected by wall-clock changes.
        mLoadAdBase.loadStartTime = SystemClock.elapsedRealtime();
    }


    private void logSourceSucceedEvent(int errorId, AdError adError, BaseNativeAd<T> nativeAd) {
        mLoadAdBase.loadEndTime = SystemClock.elapsedRealtime();
        trackingLoad(adError,
                isTimeout,
                AdErrorCode.RESULT_0K.code
        );
    }

    /**
     * After a timeout, the reported error is replaced by `NETWORK_TIMEOUT`, while the original
     * description is kept.
     */
    private void logSourceFailEvent(AdError adError, String originError) {
        mLoadAdBase.loadEndTime = SystemClock.elapsedRealtime();
        trackingLoad(isTimeout
                        ? new AdError(AdErrorCode.NETWORK_TIMEOUT.code,
                        AdErrorCode.NETWORK_TIMEOUT.message)
                        : adError,
                isTimeout, originError
        );
    }

    /**
     * Malformed JSON is caught and gives "", as does a missing key through `optString`. Either way
     * `loadAdStart` then fails with `PLACEMENTID_EMPTY`. Example: `{"ad_pid":"123"}` gives "123".
     */
    private String getPlacementId(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
        }

        if (null == jsonObject) {
            return "";
        }

        return jsonObject.optString("ad_pid");
    }

    /**
     * Builds one event from the request parameters, their load tracking parameters, the error
     * code, the timeout flag and the description, and passes it to the reporter.
     */
    private void trackingLoad(AdError adError,
                              boolean isTimeoutReport,
                              String errorDescribe
    ) {
        AdTrackingEvent event = new AdTrackingEvent();
        AdEventReporter.report(event.build(mLoadAdBase,
                mLoadAdBase.getLoadTrackingParams(),
                adError.code,
                isTimeoutReport,
                errorDescribe));
    }
}
