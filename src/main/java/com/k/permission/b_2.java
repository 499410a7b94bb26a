package com.k.permission;

/**
 * Hears how a permission request went.
 */
public interface b_2 {

    /** Denied; isDoNotAskAgain when the system will no longer ask. */
    void a(String permission, boolean isDoNotAskAgain);

    /** Granted. */
    void a(String permission);

    /** Denied for good while the request leads to settings: the caller opens them. */
    void a(e permission);

    /** The request is over. */
    void a();
}
