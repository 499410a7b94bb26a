package com.cleanapp.config;

import android.content.Context;

/**
 * Holds the application context; set by {@link com.cleanerapp.filesgo.App#onCreate()}.
 */
public class ContextHolder {

    public static Context context;
}
