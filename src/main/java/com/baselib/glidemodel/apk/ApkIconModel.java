package com.baselib.glidemodel.apk;

import android.content.Context;

/**
 * Glide model of an APK file's icon: the app context and the file path.
 */
public class ApkIconModel {
    public final Context context;
    public final String path;

    public ApkIconModel(Context context, String path) {
        this.context = context.getApplicationContext();
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ApkIconModel && String.valueOf(path).equals(((ApkIconModel) o).path);
    }

    @Override
    public int hashCode() {
        return String.valueOf(path).hashCode();
    }
}
