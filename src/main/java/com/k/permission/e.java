package com.k.permission;

/**
 * One permission of a request: its name, the label shown for it and an icon res (0 for none).
 */
public class e {
    public final String a;
    public final String b;
    public final int c;
    /** Required: when true, denying it ends the request. */
    public boolean f = true;

    public e(String permission, String label, int icon) {
        this.a = permission;
        this.b = label;
        this.c = icon;
    }
}
