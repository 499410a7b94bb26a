package com.cleanapp.av.lib.bean;

import android.text.TextUtils;

/**
 * One risky item a scan found: an installed package (packageName set, path null) or an .apk file
 * on storage (path set).
 */
public class AvInfo {

    /** Shown name: the app's label or the file's name. */
    public String name;
    public String packageName;
    public String path;
    /** The engine's level: 1 high, 2 low. */
    public int riskLevel;
    public String virusName;

    /** The package name for an installed app, the path for a file. */
    public String getKey() {
        return TextUtils.isEmpty(path) ? packageName : path;
    }
}
