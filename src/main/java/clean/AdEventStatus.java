package clean;

/**
 * Stages of an app-install ad's download that are reported.
 */
public enum AdEventStatus {
    DONE, INSTALLED
}
