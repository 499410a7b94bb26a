package com.sdk.plus;

/**
 * Which keep-alive component Android started when the process was woken.
 */
public enum WakedType {
    ACTIVITY,
    PROVIDER,
    SERVICE
}
