package clean;

import android.content.Context;

import java.util.EnumSet;
import java.util.Set;

/**
 * The mediation's settings from "ad_cta_config.prop": for which app keys, slots, ad positions and
 * scenes more of a native ad than its button takes the click, and which parts; whether the call
 * of show() is tracked. Absent keys: none of them, and tracked.
 */
public class ConfigManager {

    private static final String FILE = "ad_cta_config.prop";
    private static ConfigManager instance;
    private final Context context;

    private ConfigManager(Context context) {
        this.context = context;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Comma-separated networks (short names) by app key. */
    public String getAppKeys() {
        return ConfigReader.getString(context, FILE, "app_keys", "");
    }

    /** Comma-separated slot ids. */
    public String getSlotIds() {
        return ConfigReader.getString(context, FILE, "slot_ids", "");
    }

    /** Comma-separated ad position ids; empty means every position. */
    public String getAdPositionIds() {
        return ConfigReader.getString(context, FILE, "position_ids", "");
    }

    /** Comma-separated scene ids. */
    public String getSceneIds() {
        return ConfigReader.getString(context, FILE, "scene_ids", "");
    }

    public Set<CtaViewType> getCtaTypes() {
        Set<CtaViewType> types = EnumSet.noneOf(CtaViewType.class);
        for (String name : ConfigReader.getString(context, FILE, "cta_types", "").split(",")) {
            try {
                types.add(CtaViewType.valueOf(name.trim()));
            } catch (IllegalArgumentException ignored) {
                // blank or unknown name
            }
        }
        return types;
    }

    public boolean isCallShowAdEnabled() {
        return ConfigReader.getInt(context, FILE, "call_show_ad", 1) == 1;
    }
}
