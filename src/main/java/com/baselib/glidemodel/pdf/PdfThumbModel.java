package com.baselib.glidemodel.pdf;

import android.content.Context;

/**
 * Glide model of a PDF's first page: the app context and the file path.
 */
public class PdfThumbModel {
    public final Context context;
    public final String path;

    public PdfThumbModel(Context context, String path) {
        this.context = context.getApplicationContext();
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PdfThumbModel && String.valueOf(path).equals(((PdfThumbModel) o).path);
    }

    @Override
    public int hashCode() {
        return String.valueOf(path).hashCode();
    }
}
