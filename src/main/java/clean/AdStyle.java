package clean;

/**
 * The kind of ad a source serves.
 */
public enum AdStyle {
    TYPE_NATIVE, TYPE_SPLASH, TYPE_INTERSTITIAL, TYPE_REWARD
}
