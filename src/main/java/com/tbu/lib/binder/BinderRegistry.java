package com.tbu.lib.binder;

import android.content.Context;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/** Binders that parts of the app publish under a key, for others to look up. */
public class BinderRegistry {
    private static final Map<String, IBinder> binders = new HashMap<>();

    public static synchronized void register(String key, IBinder binder) {
        binders.put(key, binder);
    }

    /** The binder published under key, or null. */
    public static synchronized IBinder getBinder(Context context, String key) {
        return binders.get(key);
    }
}
