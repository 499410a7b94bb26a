package org.lorvaria.mediation.kwad.adapter.util;

import clean.AdError;
import clean.AdErrorCode;

/**
 * Maps the Kwad SDK's load errors to the mediation's.
 */
public class Converts {

    /** The SDK's refusal of a request with an invalid (0 or missing) position id. */
    private static final int ERROR_POS_ID = 40003;

    /** The mediation's error for a Kwad error; the SDK's code and message are kept as the source. */
    public static AdError convertErrorCode(int code, String msg) {
        AdErrorCode errorCode = code == ERROR_POS_ID ? AdErrorCode.PLACEMENTID_EMPTY : AdErrorCode.UNSPECIFIED;
        return new AdError(errorCode.code, errorCode.message, String.valueOf(code), msg);
    }
}
