package clean;

/**
 * The antivirus settings from "av_config.prop". Absent keys: the defaults below.
 */
public class AvConfigHelper {

    private static final String FILE = "av_config.prop";

    /** Whether the settings page shows the virus DB version and update date; default on. */
    public static boolean isDbInfoEnabled() {
        return ConfigReader.getInt(AppContext.getContext(), FILE, "db_info_enable", 1) == 1;
    }
}
