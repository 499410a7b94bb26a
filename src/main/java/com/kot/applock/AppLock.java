package com.kot.applock;

import android.content.Context;

import com.tbu.lib.binder.BinderRegistry;

/**
 * Entry of the app-lock module. The app creates its host once and hands it in here; the module
 * then reaches the lock service through the binder provider the host sets.
 */
public class AppLock {
    /** Registry key under which the module's lock service binder is published. */
    public static final String BINDER_KEY = "key_applock";

    private static AppLockHost host;
    private static BinderProvider binderProvider;

    /**
     * Publishes the module's service binder, keeps the host and lets it wire itself in (the host
     * sets the binder provider from its init).
     */
    public static void init(Context context, AppLockHost appLockHost) {
        Context appContext = context.getApplicationContext();
        BinderRegistry.register(BINDER_KEY, new AppLockBinder(appContext));
        host = appLockHost;
        appLockHost.init();
    }

    /** The host the app handed in, or null before {@link #init}. */
    public static AppLockHost getHost() {
        return host;
    }

    public static void setBinderProvider(BinderProvider provider) {
        binderProvider = provider;
    }

    public static BinderProvider getBinderProvider() {
        return binderProvider;
    }

    /** Gives the lock service interface, looked up each time it is asked for. */
    public interface BinderProvider {
        IAppLockService getService();
    }
}
