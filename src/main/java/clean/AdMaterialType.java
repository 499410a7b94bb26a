package clean;

/**
 * What a native ad's main material is.
 */
public enum AdMaterialType {
    AD_TYPE_IMAGE, AD_TYPE_VIDEO
}
