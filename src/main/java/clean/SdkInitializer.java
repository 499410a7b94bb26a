package clean;

import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;

/**
 * Sets up the Kwad SDK once, with the app id from "ad_sdk_keys.prop".
 */
public class SdkInitializer {

    private static boolean init;

    public static synchronized void init(Context context) {
        if (!init) {
            String appId = ConfigReader.getString(context, "ad_sdk_keys.prop", "kwad_app_id", "");
            init = !TextUtils.isEmpty(appId) && KsAdSDK.init(context.getApplicationContext(), appId);
        }
    }

    public static synchronized boolean isInit() {
        return init;
    }
}
