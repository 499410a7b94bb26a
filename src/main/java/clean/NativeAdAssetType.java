package clean;

/**
 * Kinds of asset a native ad can carry, one per value.
 */
public enum NativeAdAssetType {
    /**
     * Title text
     */
    TITLE,
    /**
     * Detailed text
     */
    TEXT,
    /**
     * Main image
     */
    MAIN_IMAGE,
    /**
     * Icon image
     */
    ICON_IMAGE,
    /**
     * Button that triggers the action
     */
    CALL_TO_ACTION,
    /**
     * Video
     */
    MEDIA_VIEW
}
