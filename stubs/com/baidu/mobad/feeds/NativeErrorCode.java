/* Stand-in for the Baidu ad SDK's NativeErrorCode (no SDK is to be had here): the feed ad failure reasons. */
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    CONFIG_ERROR,
    LOAD_AD_FAILED,
    INTERNAL_ERROR
}
