package clean;

import android.util.Log;

/**
 * The app's usage statistics; with no analytics service here they go to the log.
 */
public class StatisticsUtil {

    private static final String TAG = "Statistics";

    public static void logAdEvent(String module, String type, String action, String page, String adId,
                                  String adType, String network, String cache, String strategy, String result) {
        Log.i(TAG, module + "|" + type + "|" + action + "|" + page + "|" + adId + "|" + adType + "|" + network
                + "|" + cache + "|" + strategy + "|" + result);
    }

    public static void logNativeAd(String type, String page, String place, int count, int flag) {
        Log.i(TAG, type + "|" + page + "|" + place + "|" + count + "|" + flag);
    }
}
