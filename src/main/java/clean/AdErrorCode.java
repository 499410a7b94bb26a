package clean;

/**
 * The mediation's error codes.
 */
public enum AdErrorCode {
    RESULT_0K("0", "ok"),
    UNSPECIFIED("1000", "unspecified error"),
    NETWORK_NO_FILL("1001", "network no fill"),
    NETWORK_TIMEOUT("1002", "network timeout"),
    LOAD_AD_FAILED("1003", "load ad failed"),
    INTERNAL_ERROR("1004", "internal error"),
    CONFIG_ERROR("1005", "config error"),
    PLACEMENTID_EMPTY("2001", "placement id empty"),
    AD_UNITID_EMPTY("2002", "ad unit id empty"),
    ADSIZE_EMPTY("2003", "ad size empty"),
    ACTIVITY_EMPTY("2004", "activity empty"),
    AD_SDK_NOT_INIT("2005", "ad sdk not init"),
    KW_SDK_NOT_INIT("2006", "kwad sdk not init"),
    NATIVE_AD_LIST_TYPE_ERROR("2007", "native ad list type error"),
    NATIVE_AD_STATIC_ERROR("2008", "native ad static error"),
    NO_AVAILABLE_SOURCE("2009", "no available ad source");

    public final String code;
    public final String message;

    AdErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
