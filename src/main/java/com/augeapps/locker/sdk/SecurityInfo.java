package com.augeapps.locker.sdk;

/**
 * The app's antivirus state as the screen saver shows it.
 */
public class SecurityInfo {
    /** The antivirus module's scan state. */
    public int scanState;
    /** Threats found and kept. */
    public int threatCount;
    /** Items waiting to be handled. */
    public int pendingCount;
    /** Threats and pending items together. */
    public int totalCount;
}
