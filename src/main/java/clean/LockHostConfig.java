package clean;

/** What the app-lock host was set up with. */
public class LockHostConfig {
    /** Package of the app carrying the lock, set by the host's init. */
    public static String packageName;
}
