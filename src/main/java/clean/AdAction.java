package clean;

/**
 * What a click on an ad does.
 */
public enum AdAction {
    TYPE_DOWNLOAD, TYPE_BROWSER, TYPE_DIAL, TYPE_OTHER
}
