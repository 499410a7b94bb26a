package clean;

import android.content.Context;

import com.avengine.VirusEngine;

/**
 * The name of the scan engine shown as "powered by"; "av_config.prop" may give another.
 */
public class PoweredByHelper {

    public static String get(Context context) {
        return ConfigReader.getString(context, "av_config.prop", "powered_by", VirusEngine.NAME);
    }
}
