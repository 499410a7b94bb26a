/*
 * Keeps loaded ads in one shared instance and tracks each by a numeric result id. loadHomeTopAd
 * and loadReadyAd fill two first-in-first-out lists, which pollHomeTopAd and pollReadyAd drain.
 * loadNativeAd and loadInterstitialAd first call clearExpiredAds for the id. They then take a
 * built-in slot id and strategy, which the config file can override, and either hand the result to
 * the caller's listener or park it in a per-id map. The take, consume and destroy methods later
 * remove parked ads from that map. Every keyed request and result is logged through the static
 * reportAdRequest and reportAdResult, which turn a result id into feature and page names.
 */
package good.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import clean.AdInfo;
import clean.AdLoadListener;
import clean.AdLoadListener2;
import clean.AdData;
import clean.AdProtectStore;
import clean.AdSize;
import clean.AdControlPrefs;
import clean.AppContext;
import clean.ConfigReader;
import clean.OnAdActionListener;
import clean.ReadyAdListener;
import clean.StatsReporter;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The constructor is private and the only instance is the static one, so every caller reads and
 * writes the same lists and maps.
 */
public class AdCache {
    /**
     * Ads from loadReadyAd, oldest first; pollReadyAd removes index 0, and as an ArrayList this
     * shifts every later element down by one.
     */
    private List<org.lorvaria.mediation.openapi.AdResponse> readyAds;
    /**
     * Holds at most one parked native ad per result id, because put replaces any earlier entry.
     * loadNativeAd fills it, and the take, consume, clearExpiredAds and destroyPageAd methods
     * empty it.
     */
    private Map<Integer, org.lorvaria.mediation.openapi.AdResponse> pendingNativeAds;
    private Map<Integer, TTFeedAd> feedAds;
    private Map<Integer, TTNativeAd> nativeAds;
    /**
     * Parked interstitial loaders from loadInterstitialAd when no listener was given, one per
     * result id; takePendingInterstitial removes them.
     */
    private Map<Integer, org.lorvaria.mediation.openapi.f> pendingInterstitials;
    /**
     * Filled only when loadHomeTopAd is called with useCache true; as a LinkedList, the remove(0)
     * in pollHomeTopAd does not shift elements.
     */
    private List<org.lorvaria.mediation.openapi.AdResponse> homeTopAds;
    private List<org.lorvaria.mediation.openapi.AdResponse> spareAds;
    private static Map<Integer, Object> tagLocks = new HashMap();
    private static Map<Integer, Object> tagLockPool = new HashMap();
    private static final Object lock = new Object();
    /**
     * Built eagerly when the class loads, so getInstance needs no null check or lock and always
     * returns this same object.
     */
    private static AdCache instance = new AdCache();

    private AdCache() {
        // The keyed stores use ArrayMap, which stays compact for the few result ids held at once;
        // the ordered stores use lists.
        nativeAds = new ArrayMap<>();
        this.readyAds = new ArrayList<>();
        this.feedAds = new ArrayMap<>();
        this.pendingNativeAds = new ArrayMap<>();
        this.pendingInterstitials = new ArrayMap<>();
        this.homeTopAds = new LinkedList<>();
        this.spareAds = new ArrayList<>();
    }

    public static AdCache getInstance() {
        return instance;
    }

    public int getHomeTopAdCount() {
        return this.homeTopAds.size();
    }

    public int getReadyAdCount() {
        return this.readyAds.size();
    }

    /**
     * Removes and returns the oldest ready ad, or null when the list is empty. For example, after
     * loads of A then B, the calls return A, then B, then null.
     */
    public org.lorvaria.mediation.openapi.AdResponse pollReadyAd() {
        if (!this.readyAds.isEmpty()) {
            org.lorvaria.mediation.openapi.AdResponse topAd = this.readyAds.get(0);
            this.readyAds.remove(0);
            return topAd;
        } else {
            return null;
        }
    }

    /**
     * Works like pollReadyAd on homeTopAds; the returned ad is no longer held here, so
     * clearExpiredAds and destroyPageAd cannot reach it.
     */
    public org.lorvaria.mediation.openapi.AdResponse pollHomeTopAd() {
        if (!this.homeTopAds.isEmpty()) {
            org.lorvaria.mediation.openapi.AdResponse topAd = this.homeTopAds.get(0);
            this.homeTopAds.remove(0);
            return topAd;
        } else {
            return null;
        }
    }


    /**
     * Requests one 156x100 native ad for a fixed slot id and passes the strategy through
     * unchanged. A negative retryCount is clamped, so -3 becomes 0. With useCache true, the same
     * ad object both goes to the listener and is queued for a later pollHomeTopAd.
     */
    public void loadHomeTopAd(Context context, final OnAdActionListener listener, String strategy, final boolean useCache, int retryCount) {
        if (retryCount < 0) {
            retryCount = 0;
        }

        // the value read here is not used
        ConfigReader.getString(AppContext.getContext(), "main_ads_config.prop", "home_top_ad_code", "plnf:914570418");
        // One ad per request, with the clamped retry count; unlike loadNativeAd, no config
        // override of slot or strategy is read.
        org.lorvaria.mediation.openapi.AdConfig config = new org.lorvaria.mediation.openapi.AdConfig.Builder(AdSize.NATIVE_TYPE_156_100).
                setRequestCount(1).setRetryCount(retryCount).build();
        org.lorvaria.mediation.openapi.i loader = new org.lorvaria.mediation.openapi.i(context, "1070010110", strategy, config);
        // The listener is registered on the loader before the no-argument call at the end of the
        // method.
        loader.a(new AdLoadListener() {
            // Errors are dropped here: nothing is logged and the caller's listener hears nothing.
            @Override
            public void onError(AdData error) {
            }

            // Failure reaches the caller only when a listener was given; nothing is logged.
            @Override
            public void onFail(AdInfo adInfo, AdData error) {
                if (listener != null) {
                    listener.onAdFailed();
                }

            }

            // A null ad is ignored, with neither a stats event nor a listener call.
            @Override
            public void onSuccess(org.lorvaria.mediation.openapi.AdResponse ad, boolean isHighPriority) {
                if (ad == null) {
                } else {
                    if (ad != null) {
                        // One stats event per successful load, logged before caching and before
                        // the listener runs, whatever the value of useCache.
                        StatsReporter.logNativeAd("type_native_ad", "HomeActivity", "HomeActivityTopAds", 1, 0);
                        if (useCache) {
                            homeTopAds.add(ad);
                        }

                        if (listener != null) {
                            listener.onAdLoaded(ad);
                        }
                    }

                }
            }
        });
        loader.a();
    }

    /**
     * Uses the same slot and size as loadHomeTopAd. Every non-null ad is queued in readyAds
     * unconditionally, and no stats event is logged.
     */
    public void loadReadyAd(Context context, String strategy, final ReadyAdListener listener, int retryCount) {
        if (retryCount < 0) {
            retryCount = 0;
        }

        org.lorvaria.mediation.openapi.AdConfig config = new org.lorvaria.mediation.openapi.AdConfig.Builder(AdSize.NATIVE_TYPE_156_100).setRequestCount(1).
                setRetryCount(retryCount).build();
        org.lorvaria.mediation.openapi.i loader = new org.lorvaria.mediation.openapi.i(context, "1070010110", strategy, config);
        loader.a(new AdLoadListener() {
            @Override
            public void onError(AdData error) {
            }

            // When a listener is set, this reads adInfo.unitId, so it relies on adInfo being
            // non-null in that case.
            @Override
            public void onFail(AdInfo adInfo, AdData error) {
                if (listener != null) {
                    listener.onAdFailed(adInfo.unitId);
                }

            }

            @Override
            public void onSuccess(org.lorvaria.mediation.openapi.AdResponse ad, boolean isHighPriority) {
                if (ad == null) {
                } else {
                    // The ad is queued before the listener runs, so a listener that calls
                    // pollReadyAd right away receives this ad when the list was empty.
                    readyAds.add(ad);
                    if (listener != null) {
                        listener.onAdLoaded(ad);
                    }

                }
            }
        });
        loader.a();
    }


    /**
     * Ids 707 and 370 skip both gates below. Any other id returns silently, with no listener
     * callback, when ads are switched off or new-user protection applies. The strategy parameter
     * plays no part; the strategy comes from config or the built-in table.
     */
    public void loadInterstitialAd(int resultId, Context context, String strategy, final AdLoadListener2 listener) {
        if (707 == resultId || 370 == resultId) {

        } else {
            if (!AdControlPrefs.getInstance(context).isAdEnabled()) {
                return;
            }

            if (this.isNewUserProtected(context, resultId)) {
                return;
            }
        }

        // Clears stale parked ads for this id first, so a shown, expired or destroyed entry is not
        // left next to the new result.
        this.clearExpiredAds(resultId);
        Context applicationContext = context.getApplicationContext();
        String currentAdPoslId = getAdSlotId(resultId);
        // Looks up the config key from getAdPositionKey and defaults it to the built-in slot id.
        // For example, id 700 uses key "inter_rubbish_clean_result_ad_position_id" with default
        // "1104711515".
        String currentPosition_AdLocalStrategy = ConfigReader.getString(applicationContext, "juhe_result_ads_config.prop", this.getAdPositionKey(resultId), currentAdPoslId);
        String currentAdStrategy = getAdPlacementCode(resultId);
        String serviceStrategy = ConfigReader.getString(applicationContext, "juhe_result_ads_config.prop", this.getAdStrategyKey(resultId), currentAdStrategy);
        // If the config holds the key with an empty value, the built-in slot id is used instead of
        // the empty string.
        boolean isNeedChange = !TextUtils.isEmpty(currentPosition_AdLocalStrategy);
        if (!isNeedChange) {
            currentPosition_AdLocalStrategy = currentAdPoslId;
        }

        // The strategy falls back the same way. For ids 302 to 306, both the built-in code and the
        // fallback are empty strings.
        if (TextUtils.isEmpty(serviceStrategy)) {
            serviceStrategy = currentAdStrategy;
        }

        // A 2:3 interstitial size with caching allowed; unlike the native configs, no request
        // count or retry count is set.
        org.lorvaria.mediation.openapi.NativeAdConfig config = (new org.lorvaria.mediation.openapi.NativeAdConfig.Builder(AdSize.INTERSTITIAL_TYPE_2_3)).
                setCacheAllowed(true).build();
        // The loader is given the application context, not the caller's context, so a parked
        // loader does not hold the caller's context.
        org.lorvaria.mediation.openapi.f interstitialLoader = new org.lorvaria.mediation.openapi.f(applicationContext, currentPosition_AdLocalStrategy, serviceStrategy, config);
        interstitialLoader.a(new AdLoadListener() {
            // The result is logged only when error is non-null, but the listener is told of the
            // failure either way.
            @Override
            public void onFail(AdInfo adInfo, AdData error) {
                if (error != null) {
                    String adSource = error.getAdSource();
                    String placementCode = error.getAdType();
                    String strategy = error.getAdId();
                    String adId = error.getAdUnit();
                    String unitId = adInfo.unitId;
                    AdCache.reportAdResult(resultId, unitId, adSource, placementCode, strategy, adId);
                }
                if (listener != null) {
                    listener.onAdFailed();
                }

            }

            // A success is logged with the "-1" marker. The loader goes to the listener if there
            // is one, or else it is parked under resultId, replacing any earlier one, until
            // takePendingInterstitial removes it.
            @Override
            public void onSuccess(org.lorvaria.mediation.openapi.f loader, boolean isHighPriority) {
                if (loader != null) {
                    String adSource = loader.f();
                    String placementCode = loader.g();
                    String strategy = loader.e();
                    String adId = loader.d();
                    AdCache.reportAdResult(resultId, "-1", adSource, placementCode, strategy, adId);

                    if (listener != null) {
                        listener.onAdLoaded(loader);
                    } else {
                        pendingInterstitials.put(resultId, loader);
                    }


                }
            }

            // Logs a request event with an empty network name; the listener is not called.
            @Override
            public void onError(AdData error) {
                if (error != null) {
                    AdCache.reportAdRequest(resultId, "", error.getAdSource(), error.getAdId(), error.getAdType());
                }

            }
        });
        // The final no-argument call on this loader type, made after its listener is registered.
        interstitialLoader.h();
    }

    /**
     * Returns false unless the "Result_pageAD" switch, default 1, equals 1; a negative value
     * counts as 1 and any other value turns protection off. For id 370 or ids 700 to 706, it reads
     * a window in hours, default 24, and asks AdProtectStore whether that window still holds. For
     * example, switch 1 and id 703 inside the window gives true; id 302 gives false.
     */
    private boolean isNewUserProtected(Context context, int resultId) {

        int result = ConfigReader.getInt(context.getApplicationContext(), "new_user_result.prop", "Result_pageAD", 1);
        if (result < 0) result = 1;
        if (result != 1) return false;


        boolean fallingPage = false;
        switch (resultId) {
            case 700:
            case 701:
            case 702:
            case 703:
            case 704:
            case 705:
            case 706:
                fallingPage = true;
                break;

            default:
                fallingPage = false;
        }

        // For ids outside the two branches below, the method returns false without using hours.
        float hours = 0;

        if (370 == resultId) {
            hours = ConfigReader.getFloat(context.getApplicationContext(), "new_user_result.prop", "result_inter_newuser_protect", 24);
            if (AdProtectStore.isInProtectPeriod(context.getApplicationContext(), hours)) return true;
        } else if (fallingPage) {
            hours = ConfigReader.getFloat(context.getApplicationContext(), "new_user_result.prop", "result_inter_newuser_protect", 24);
            if (AdProtectStore.isInProtectPeriod(context.getApplicationContext(), hours)) return true;
        }

        return false;
    }

    /**
     * Uses the same slot and strategy resolution as loadInterstitialAd, but for one 156x100 native
     * ad with a clamped retry count. It has no ad-enabled or new-user gate.
     */
    public void loadNativeAd(int resultId, Context context, String strategy, final OnAdActionListener listener, int retryCount) {
        this.clearExpiredAds(resultId);
        if (retryCount < 0) {
            retryCount = 0;
        }

        clearExpiredAds(resultId);

        final Context applicationContext = context.getApplicationContext();
        String currentAdPoslId = getAdSlotId(resultId);
        String currentPosition_AdLocalStrategy = ConfigReader.getString(applicationContext, "juhe_result_ads_config.prop", this.getAdPositionKey(resultId), currentAdPoslId);
        String currentAdStrategy = this.getAdPlacementCode(resultId);
        String serviceStrategy = ConfigReader.getString(applicationContext, "juhe_result_ads_config.prop", this.getAdStrategyKey(resultId), currentAdStrategy);
        boolean isNeedChange = !TextUtils.isEmpty(currentPosition_AdLocalStrategy);
        if (!isNeedChange) {
            currentPosition_AdLocalStrategy = currentAdPoslId;
        }

        if (TextUtils.isEmpty(serviceStrategy)) {
            serviceStrategy = currentAdStrategy;
        }

        org.lorvaria.mediation.openapi.AdConfig config = null;
        // Only id 320 adds a cache-size setting to its config; every other id gets the plain
        // one-ad config.
        if (320 == resultId) {
            config = (new org.lorvaria.mediation.openapi.AdConfig.Builder(AdSize.NATIVE_TYPE_156_100)).setRequestCount(1).setRetryCount(retryCount).setCacheSize(245).build();
        } else {
            config = (new org.lorvaria.mediation.openapi.AdConfig.Builder(AdSize.NATIVE_TYPE_156_100)).setRequestCount(1).setRetryCount(retryCount).build();
        }

        org.lorvaria.mediation.openapi.i loader = new org.lorvaria.mediation.openapi.i(applicationContext.getApplicationContext(), currentPosition_AdLocalStrategy, serviceStrategy, config);
        loader.a(new AdLoadListener() {
            // Logs a request event with an empty network name; the caller's listener is not
            // called.
            @Override
            public void onError(AdData error) {
                if (error != null) {
                    AdCache.reportAdRequest(resultId, "", error.getAdSource(), error.getAdId(), error.getAdType());
                }

            }

            // Both logging and the listener call need a non-null error, so with a null error the
            // caller hears nothing of the failure.
            @Override
            public void onFail(AdInfo adInfo, AdData error) {
                if (error != null) {
                    String adSource = error.getAdSource();
                    String placementCode = error.getAdType();
                    String strategy = error.getAdId();
                    String adId = error.getAdUnit();
                    String unitId = adInfo.unitId;
                    AdCache.reportAdResult(resultId, unitId, adSource, placementCode, strategy, adId);
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                }

            }

            // A success is logged with the "-1" marker, which reportAdResult keeps as-is with an
            // empty impression field.
            @Override
            public void onSuccess(org.lorvaria.mediation.openapi.AdResponse ad, boolean isHighPriority) {
                if (ad != null) {
                    String adSource = ad.getSourceTag();
                    String placementCode = ad.getSourceTypeTag();
                    String adId = ad.getPlacementId();
                    String strategy = ad.getUnitId();
                    AdCache.reportAdResult(resultId, "-1", adSource, placementCode, adId, strategy);

                    // For ids other than 320, the listener owns the ad and nothing is parked, so
                    // isPageAdReady stays false for them.
                    if (listener != null) {
                        // the home top slot is cached even when a listener takes the ad
                        if (320 == resultId) {
                            pendingNativeAds.put(resultId, ad);
                        }

                        listener.onAdLoaded(ad);
                    } else {
                        // With no listener, the ad is parked for a later take call and replaces
                        // any ad parked earlier under the same id.
                        pendingNativeAds.put(resultId, ad);
                    }

                }

            }
        });
        loader.a();
    }

    /**
     * Removes and returns the parked native ad for the id, or null when none is parked; once
     * taken, the cache no longer tracks or cleans it up.
     */
    public org.lorvaria.mediation.openapi.AdResponse takeNativeAdById(int id) {
        org.lorvaria.mediation.openapi.AdResponse ad = null;
        if (this.pendingNativeAds != null && this.pendingNativeAds.containsKey(id)) {
            ad = this.pendingNativeAds.remove(id);
        }

        return ad;
    }

    /**
     * Behaves the same as takeNativeAdById, with the result id as key; checkKey does not affect
     * the result.
     */
    public org.lorvaria.mediation.openapi.AdResponse takeNativeAd(int resultId, boolean checkKey) {
        org.lorvaria.mediation.openapi.AdResponse ad = null;
        if (this.pendingNativeAds != null && this.pendingNativeAds.containsKey(resultId)) {
            ad = this.pendingNativeAds.remove(resultId);
        }

        return ad;
    }

    /**
     * Removes the parked ad without returning it or destroying it. Returns true only if a non-null
     * ad was parked; a missing id gives false.
     */
    public boolean consumeNativeAd(int resultId) {
        org.lorvaria.mediation.openapi.AdResponse removed;
        if (this.pendingNativeAds != null && this.pendingNativeAds.containsKey(resultId)) {
            removed = this.pendingNativeAds.remove(resultId);
        } else {
            removed = null;
        }

        return removed != null;
    }

    /**
     * Removes and returns the parked interstitial loader for the id, or null; a second call for
     * the same id gives null.
     */
    public org.lorvaria.mediation.openapi.f takePendingInterstitial(int adId) {
        org.lorvaria.mediation.openapi.f ad = null;
        if (this.pendingInterstitials != null && this.pendingInterstitials.containsKey(adId)) {
            ad = this.pendingInterstitials.remove(adId);
        }

        return ad;
    }

    /**
     * Touches only the entries for the given id, and removed entries are dropped without destroy
     * being called. The feed and native entries are removed unconditionally.
     */
    public void clearExpiredAds(int resultId) {
        if (this.feedAds != null && this.feedAds.containsKey(resultId)) {
            this.feedAds.remove(resultId);
        }

        if (nativeAds != null && nativeAds.containsKey(resultId)) {
            nativeAds.remove(resultId);
        }

        // A parked native ad stays if it is still unshown, unexpired and not destroyed, so a
        // usable ad survives until it is taken or replaced.
        if (this.pendingNativeAds != null && this.pendingNativeAds.containsKey(resultId) &&
                this.pendingNativeAds.get(resultId) != null && (this.pendingNativeAds.get(resultId).isAdDisplayed() ||
                this.pendingNativeAds.get(resultId).isAdExpired() ||
                this.pendingNativeAds.get(resultId).isDestroyed())) {
            this.pendingNativeAds.remove(resultId);
        }

        // A parked interstitial loader is removed when any of its three flags b(), a() or c() is
        // true.
        if (this.pendingInterstitials != null && this.pendingInterstitials.containsKey(resultId) &&
                this.pendingInterstitials.get(resultId) != null && (this.pendingInterstitials.get(resultId).b() ||
                this.pendingInterstitials.get(resultId).a() ||
                this.pendingInterstitials.get(resultId).c())) {
            this.pendingInterstitials.remove(resultId);
        }

    }

    /**
     * The config value under the key from getBigAdKey wins over the built-in unit id. For example,
     * 303 reads "junk_result_big_ads_unit_id" and defaults to "914570356". Ids 301, 306, 1101 and
     * any unlisted id default to an empty string.
     */
    public static String getConfiguredAdUnitId(Context context, int adPosition) {
        String unitKey = getBigAdKey(adPosition);
        String unitId = "";
        switch (adPosition) {
            case 301:

                break;
            case 302:
                unitId = "914570704";

                break;
            case 303:

                unitId = "914570356";
                break;
            case 304:

                unitId = "914570849";
                break;
            case 305:

                unitId = "914570819";
                break;
            case 306:

                break;
            case 307:
                unitId = "914570791";

                break;
            case 308:

                unitId = "914570277";
                break;
            case 315:

                unitId = "914570187";
                break;
            case 317:

                unitId = "914570193";
                break;
            case 1101:

                break;
            default:
        }

        return ConfigReader.getString(context, "result_ads_config.prop", unitKey, unitId);
    }

    /**
     * Turns a result id into feature and page names and logs one event. Ids 302 to 317 log as
     * native "ad_request", and ids 700 to 707 as interstitial "ad_request_result". Ids 301, 306
     * and any unlisted id log nothing.
     */
    public static void reportAdRequest(int resultId, String adNetName, String strategy, String adId, String type) {
        switch (resultId) {
            case 301:
                break;
            case 302:
                StatsReporter.logAdEvent("CpuCooler", type, "ad_request", "CpuCoolerResultPage", adId, "native", adNetName, "", strategy, "");

                break;
            case 303:
                StatsReporter.logAdEvent("JunkFiles", type, "ad_request", "JunkFilesResultPage", adId, "native", adNetName, "", strategy, "");

                break;
            case 304:
                StatsReporter.logAdEvent("ChargingAssistant", type, "ad_request", "ChargingAssistant", adId, "native", adNetName, "", strategy, "");

                break;
            case 305:
                StatsReporter.logAdEvent("AntiVirus", type, "ad_request", "VirusResultPage", adId, "native", adNetName, "", strategy, "");

                break;
            case 306:
                break;
            case 307:
                StatsReporter.logAdEvent("MemoryBoost", type, "ad_request", "MemoryBoostResultPage", adId, "native", adNetName, "", strategy, "");

                break;
            case 308:
                StatsReporter.logAdEvent("NotifyCleaner", type, "ad_request", "NotifyCleanerResultPage", adId, "native", adNetName, "", strategy, "");

                break;
            case 315:
                StatsReporter.logAdEvent("FullScan", type, "ad_request", "FullScanResultPage", adId, "native", adNetName, "", strategy, "");

                break;
            case 317:
                StatsReporter.logAdEvent("RealTimeProtection", type, "ad_request", "RealTimeProtectionPage", adId, "native", adNetName, "", strategy, "");

                break;
            case 700:
                StatsReporter.logAdEvent("JunkFiles", type, "ad_request_result", "JunkFilesTransitionPage", adId, "interstitial", adNetName, "", strategy, "");

                break;
            case 701:
                StatsReporter.logAdEvent("AntiVirus", type, "ad_request_result", "AntiVirusTransitionPage", adId, "interstitial", adNetName, "", strategy, "");

                break;
            case 702:
                StatsReporter.logAdEvent("NotifyCleaner", type, "ad_request_result", "NotifCleanerTransitionPage", adId, "interstitial", adNetName, "", strategy, "");

                break;
            case 703:
                StatsReporter.logAdEvent("FullScan", type, "ad_request_result", "FullScanTransitionPage", adId, "interstitial", adNetName, "", strategy, "");

                break;
            case 704:
                StatsReporter.logAdEvent("MemoryBoost", type, "ad_request_result", "MemoryBoostTransitionPage", adId, "interstitial", adNetName, "", strategy, "");

                break;
            case 705:
                StatsReporter.logAdEvent("CpuCooler", type, "ad_request_result", "CpuTransitionPage", adId, "interstitial", adNetName, "", strategy, "");

                break;
            case 706:
                StatsReporter.logAdEvent("ChargingAssistant", type, "ad_request_result", "ChargingAssistant", adId, "interstitial", adNetName, "", strategy, "");

                break;
            case 707:
                StatsReporter.logAdEvent("HomeTransition", type, "ad_request_result", "HomePage", adId, "interstitial", adNetName, "", strategy, "");

                break;
            default:
        }

    }

    /**
     * A result of "-1" is logged as-is with an empty impression field, and any other value becomes
     * "OK" with "view". For example, "-1" logs "-1" and "", while "42" logs "OK" and "view". Ids
     * 301, 306, 320 and unlisted ids log nothing, and 319 logs and then reaches case 320's break.
     */
    public static void reportAdResult(int resultId, String result, String adNetName, String strategy, String adId, String adId2) {
        String result2 = result;
        String impression_cache;
        if ("-1".equals(result)) {
            impression_cache = "";
        } else {
            result2 = "OK";
            impression_cache = "view";
        }

        switch (resultId) {
            case 301:
                break;
            case 302:
                StatsReporter.logAdEvent("CpuCooler", strategy, "ad_request_result", "CpuCoolerResultPage", adId2, "native", adId, impression_cache, adNetName, result2);

                break;
            case 303:
                StatsReporter.logAdEvent("JunkFiles", strategy, "ad_request_result", "JunkFilesResultPage", adId2, "native", adId, impression_cache, adNetName, result2);

                break;
            case 304:
                StatsReporter.logAdEvent("ChargingAssistant", strategy, "ad_request_result", "ChargingAssistant", adId2, "native", adId, impression_cache, adNetName, result2);

                break;
            case 305:
                StatsReporter.logAdEvent("AntiVirus", strategy, "ad_request_result", "VirusResultPage", adId2, "native", adId, impression_cache, adNetName, result2);

                break;
            case 306:
                break;
            case 307:
                StatsReporter.logAdEvent("MemoryBoost", strategy, "ad_request_result", "MemoryBoostResultPage", adId2, "native", adId, impression_cache, adNetName, result2);

                break;
            case 308:
                StatsReporter.logAdEvent("NotifyCleaner", strategy, "ad_request_result", "NotifyCleanerResultPage", adId2, "native", adId, impression_cache, adNetName, result2);

                break;
            case 315:
                StatsReporter.logAdEvent("FullScan", strategy, "ad_request_result", "FullScanResultPage", adId2, "native", adId, impression_cache, adNetName, result2);

                break;
            case 317:
                StatsReporter.logAdEvent("RealTimeProtection", strategy, "ad_request_result", "RealTimeProtectionPage", adId2, "native", adId, impression_cache, adNetName, result2);

                break;
            case 318:
                StatsReporter.logAdEvent("functionpage", strategy, "ad_request_result", "MenuPage", adId2, "native", adId, impression_cache, adNetName, result2);

                break;
            case 319:
                StatsReporter.logAdEvent("notifylist", strategy, "ad_request_result", "NotifyCleanerListPage", adId2, "native", adId, impression_cache, adNetName, result2);

            case 320:
                break;
            case 700:
                StatsReporter.logAdEvent("JunkFiles", strategy, "ad_request_result", "JunkFilesTransitionPage", adId2, "interstitial", adId, impression_cache, adNetName, result2);

                break;
            case 701:
                StatsReporter.logAdEvent("AntiVirus", strategy, "ad_request_result", "AntiVirusTransitionPage", adId2, "interstitial", adId, impression_cache, adNetName, result2);

                break;
            case 702:
                StatsReporter.logAdEvent("NotifyCleaner", strategy, "ad_request_result", "NotifCleanerTransitionPage", adId2, "interstitial", adId, impression_cache, adNetName, result2);

                break;
            case 703:
                StatsReporter.logAdEvent("FullScan", strategy, "ad_request_result", "FullScanTransitionPage", adId2, "interstitial", adId, impression_cache, adNetName, result2);

                break;
            case 704:
                StatsReporter.logAdEvent("MemoryBoost", strategy, "ad_request_result", "MemoryBoostTransitionPage", adId2, "interstitial", adId, impression_cache, adNetName, result2);

                break;
            case 705:
                StatsReporter.logAdEvent("CpuCooler", strategy, "ad_request_result", "CpuTransitionPage", adId2, "interstitial", adId, impression_cache, adNetName, result2);

                break;
            case 706:
                StatsReporter.logAdEvent("ChargingAssistant", strategy, "ad_request_result", "ChargingAssistant", adId2, "interstitial", adId, impression_cache, adNetName, result2);

                break;
            case 707:
                StatsReporter.logAdEvent("HomeTransition", strategy, "ad_request_result", "HomePage", adId2, "interstitial", adId, impression_cache, adNetName, result2);

                break;
            default:
        }

    }

    /**
     * Maps ids 301 to 317 to the config key names used by getConfiguredAdUnitId; any other id
     * yields an empty key.
     */
    private static String getBigAdKey(int resultId) {
        String posId = "";
        switch (resultId) {
            case 301:
                posId = "boost_result_big_ads_unit_id";
                break;
            case 302:
                posId = "cpu_result_big_ads_unit_id";
                break;
            case 303:
                posId = "junk_result_big_ads_unit_id";
                break;
            case 304:
                posId = "battery_saver_big_unit_id";
                break;
            case 305:
                posId = "av_result_big_ads_unit_id";
                break;
            case 306:
                posId = "special_clean_result_big_ads_unit_id";
                break;
            case 307:
                posId = "notify_boost_unit_id";
                break;
            case 308:
                posId = "notification_cleaner_result_big_unit_id";
                break;
            case 315:
                posId = "full_scan_result_ads_unit_id";
                break;
            case 317:
                posId = "rtp_big_unit_id";
                break;
        }

        return posId;
    }

    /**
     * Gives the config key that overrides a slot id, or an empty string for unlisted ids. The
     * default label sitting mid-switch does not change which case matches.
     */
    public String getAdPositionKey(int resultId) {
        String posId = "";
        switch (resultId) {
            case 302:
                posId = "cpu_result_ad_position_id";
                break;
            case 303:
                posId = "rubbish_clean_result_ad_position_id";
                break;
            case 304:
                posId = "charging_result_ad_position_id";
                break;
            case 305:
                posId = "anti_virus_result_ad_position_id";
                break;
            case 307:
                posId = "notify_boost_result_ad_position_id";
                break;
            case 308:
                posId = "notify_clean_result_ad_position_id";
                break;
            case 315:
                posId = "full_scan_result_ad_position_id";
                break;
            case 317:
                posId = "rtp_result_ad_position_id";
                break;
            case 318:
                posId = "fun_fragment_ad_position_id";
                break;
            case 319:
                posId = "notify_clean_list_ad_position_id";
                break;
            case 320:
                posId = "fun_home_top_ad_position_id";
                break;
            case 326:
                posId = "save_power_result_ad_position_id";
                break;
            case 333:
                posId = "short_video_result_ad_position_id";
                break;
            case 340:
                posId = "weixin_native_ad_position_id";
                break;
            case 370:
                posId = "inter_applock_inter_ad_position_id";
                break;
            case 380:
                posId = "inter_wallpaper_position_id";
                break;
            case 390:
                posId = "inter_phone_wallpaper_position_id";
                break;
            case 400:
                posId = "inter_set_phone_wallpaper_position_id";
                break;
            case 503:
                posId = "save_power_inter_ad_position_id";
                break;
            case 507:
                posId = "weixin_result_ad_position_id";
                break;
            case 508:
                posId = "inter_weixin_result_ad_position_id";
                break;
            case 510:
                posId = "inter_short_video_result_ad_position_id";
                break;
            case 511:
                posId = "qq_result_ad_position_id";
                break;
            case 512:
                posId = "inter_qq_result_ad_position_id";
                break;
            case 513:
                posId = "qq_native_ad_position_id";
                break;
            case 700:
                posId = "inter_rubbish_clean_result_ad_position_id";
                break;
            case 701:
                posId = "inter_anti_virus_result_ad_position_id";
                break;
            case 702:
                posId = "inter_notify_clean_result_ad_position_id";
                break;
            case 703:
                posId = "inter_full_scan_result_ad_position_id";
                break;
            case 705:
                posId = "inter_cpu_result_ad_position_id";
                break;
            case 706:
                posId = "inter_charging_result_ad_position_id";
                break;
            default:
                break;
            case 704:
                posId = "inter_notify_boost_result_ad_position_id";
                break;
            case 707:
                posId = "inter_home_ad_position_id";
                break;
            case 708:
                posId = "inter_weather_detail_ad_position_id";
                break;
            case 1101:
                posId = "out_pop_native_ad_position_id";
        }

        return posId;
    }

    /**
     * Gives the config key that overrides the strategy, in parallel with getAdPositionKey;
     * unlisted ids get an empty string.
     */
    public String getAdStrategyKey(int resultId) {
        String posId = "";
        switch (resultId) {
            case 302:
                posId = "cpu_result_ad_strategy";
                break;
            case 303:
                posId = "rubbish_clean_result_ad_strategy";
                break;
            case 304:
                posId = "charging_result_ad_strategy";
                break;
            case 305:
                posId = "anti_virus_result_ad_strategy";
                break;
            case 307:
                posId = "notify_boost_clean_result_ad_strategy";
                break;
            case 308:
                posId = "notify_clean_result_ad_strategy";
                break;
            case 315:
                posId = "full_scan_result_ad_strategy";
                break;
            case 317:
                posId = "rtp_result_ad_strategy";
                break;
            case 318:
                posId = "fun_fragment_ad_strategy";
                break;
            case 319:
                posId = "notify_clean_list_ad_strategy";
                break;
            case 320:
                posId = "fun_home_top_ad_strategy";
                break;
            case 326:
                posId = "save_power_ad_strategy";
                break;
            case 333:
                posId = "short_video_result_ad_strategy";
                break;
            case 340:
                posId = "weixin_native_ad_strategy";
                break;
            case 370:
                posId = "applock_inter_ad_strategy";
                break;
            case 380:
                posId = "wallpaper_inter_ad_strategy";
                break;
            case 390:
                posId = "phone_wallpaper_inter_ad_strategy";
                break;
            case 400:
                posId = "set_phone_wallpaper_inter_ad_strategy";
                break;
            case 503:
                posId = "save_power_inter_ad_strategy";
                break;
            case 507:
                posId = "weixin_result_ad_strategy";
                break;
            case 508:
                posId = "inter_weixin_result_ad_strategy";
                break;
            case 510:
                posId = "inter_short_video_result_ad_strategy";
                break;
            case 511:
                posId = "qq_result_ad_strategy";
                break;
            case 512:
                posId = "inter_qq_result_ad_strategy";
                break;
            case 513:
                posId = "qq_native_ad_strategy";
                break;
            case 700:
                posId = "inter_rubbish_clean_result_ad_strategy";
                break;
            case 701:
                posId = "inter_anti_virus_result_ad_strategy";
                break;
            case 702:
                posId = "inter_notify_clean_result_ad_strategy";
                break;
            case 703:
                posId = "inter_full_scan_result_ad_strategy";
                break;
            case 704:
                posId = "inter_notify_boost_clean_result_ad_strategy";
                break;
            case 705:
                posId = "inter_cpu_result_ad_strategy";
                break;
            case 706:
                posId = "inter_charging_result_ad_strategy";
                break;
            case 707:
                posId = "inter_home_strategy";
                break;
            case 708:
                posId = "inter_weather_detail";
                break;
            case 1101:
                posId = "out_pop_native_ad_strategy";
        }

        return posId;
    }

    /**
     * Gives the built-in strategy used when the config value is empty. Ids 302 to 306 and unlisted
     * ids fall to default and get an empty string.
     */
    public String getAdPlacementCode(int resultId) {
        String posId = "";
        switch (resultId) {
            case 302:
            case 303:
            case 304:
            case 305:
            case 306:
            default:
                break;
            case 333:
                posId = "plnf:945286374,txn:3051615899191299";
                break;
            case 507:
                posId = "plfv:945290990,txfv:5021319972996295";
                break;
            case 508:
                posId = "plnf:945290988,txn:2091519932792224";
                break;
            case 510:
                posId = "plfv:945286377,txfv:1071218849496373";
                break;
            case 511:
                posId = "plnf:945286372,txn:5071115809996202";
                break;
            case 512:
                posId = "plfv:945286375,txfv:9031615819990370";
                break;
            case 513:
                posId = "plnf:945287279,txn:7091312920743913";
                break;
            case 700:
                posId = "plie:940805326";
                break;
            case 701:
                posId = "plie:940805159";
                break;
            case 702:
                posId = "plie:940805865";
                break;
            case 703:
                posId = "plie:940805196";
                break;
            case 704:
                posId = "plie:940805750";
                break;
            case 705:
                posId = "plie:940805560";
                break;
            case 706:
                posId = "plie:940805583";
                break;
        }

        return posId;
    }

    /**
     * Only 507 and 508 keep the initial value. 510 and any unlisted id get an empty string, and
     * every other listed id gets its own fixed slot id.
     */
    public String getAdSlotId(int resultId) {
        String posId = "1104712378";
        switch (resultId) {
            case 370:
                posId = "1089110896";
                break;
            case 380:
                posId = "1070010442";
                break;
            case 390:
                posId = "1070010472";
                break;
            case 400:
                posId = "1070010473";
                break;
            case 503:
                posId = "1084910608";
                break;
            case 507:
            case 508:
                break;
            case 510:
            default:
                posId = "";
                break;
            case 700:
                posId = "1104711515";
                break;
            case 701:
                posId = "1104711519";
                break;
            case 702:
                posId = "1104711524";
                break;
            case 703:
                posId = "1104711511";
                break;
            case 704:
                posId = "1104711513";
                break;
            case 705:
                posId = "1104711509";
                break;
            case 706:
                posId = "1104711554";
                break;
            case 707:
                posId = "1070010251";
                break;
            case 708:
                posId = "1070010344";
                break;
            case 511:
                posId = "1104712348";
                break;
            case 512:
                posId = "1104712347";
                break;
            case 513:
                posId = "1104712372";

                break;
            case 302:
                posId = "3020006";
                break;
            case 303:
                posId = "3020002";
                break;
            case 304:
                posId = "1070010106";
                break;
            case 305:
                posId = "3020003";
                break;
            case 307:
                posId = "3020007";
                break;
            case 308:
                posId = "3020005";
                break;
            case 315:
                posId = "3020004";
                break;
            case 317:
                posId = "1070010109";
                break;
            case 318:
                posId = "1070010085";
                break;
            case 319:
                posId = "1070010083";
                break;
            case 320:
                posId = "1084910574";
                break;
            case 326:
                posId = "1084910607";
                break;
            case 333:
                posId = "1104712377";
        }

        return posId;
    }

    /** Whether the ad of the place (e.g. 320, the home pager's ad page) waits unshown and usable. */
    public boolean isPageAdReady(int resultId) {
        org.lorvaria.mediation.openapi.AdResponse ad = pendingNativeAds.get(resultId);
        // Only checks the ad and does not remove a stale one; clearExpiredAds or destroyPageAd
        // does that.
        return ad != null && !ad.isAdDisplayed() && !ad.isAdExpired() && !ad.isDestroyed();
    }

    /** Drops the waiting ad of the place, with its page. */
    public void destroyPageAd(int resultId) {
        // The ad is removed before destroy, so a later takeNativeAd for this id returns null
        // rather than a destroyed ad.
        org.lorvaria.mediation.openapi.AdResponse ad = pendingNativeAds.remove(resultId);
        if (ad != null) {
            ad.getAd().destroy();
        }
    }
}
