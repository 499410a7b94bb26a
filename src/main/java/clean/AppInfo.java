package clean;

/**
 * An app the user installed, as the home uninstall card lists it.
 */
public class AppInfo {

    public String packageName;
    public String label;
    /** When the app was installed, in ms. */
    public long installTime;
    /** When the app was last in the foreground (usage stats), 0 when unknown. */
    public long lastUsedTime;
}
