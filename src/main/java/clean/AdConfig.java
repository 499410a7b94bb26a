package clean;

import android.content.Context;

/**
 * The tools tab's non-standard ad slot settings, from "non_standard_ad_config.prop": which ad
 * sources are on ("enable_sources", comma-separated ids) and the slot's position id
 * ("position_id"). Absent: no source on, no position.
 */
public class AdConfig {
    private static final String FILE = "non_standard_ad_config.prop";
    private static volatile AdConfig instance;
    private final Context context;

    private AdConfig(Context context) {
        this.context = context;
    }

    public static AdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfig.class) {
                if (instance == null) {
                    instance = new AdConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Whether the ad source with this id is listed in "enable_sources". */
    public boolean isSourceEnabled(int source) {
        for (String id : ConfigReader.getString(context, FILE, "enable_sources", "").split(",")) {
            if (id.trim().equals(String.valueOf(source))) {
                return true;
            }
        }
        return false;
    }

    public String getPositionId() {
        return ConfigReader.getString(context, FILE, "position_id", "");
    }
}
