package clean;

/**
 * One notification caught from another app: its key in the status bar, the posting package, the
 * title and text it showed and when it was posted.
 */
public class NotificationInfo {
    public String key;
    public String packageName;
    public String title;
    public String subTitle;
    public long postTime;
}
