package clean;

/**
 * An installed app as the notification-clean card lists it.
 */
public class NotifyAppInfo {
    public String packageName;
    public String appName;
    /** Whether its notifications are cleaned. */
    public boolean enabled;
}
