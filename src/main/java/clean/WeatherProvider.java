package clean;

import android.content.Context;

/**
 * Hands out the app's one temperature reader ({@link WeatherInfo}).
 */
public class WeatherProvider {

    private static WeatherInfo instance;

    public static synchronized WeatherInfo get(Context context) {
        if (instance == null) {
            instance = new WeatherInfo(context);
        }
        return instance;
    }
}
