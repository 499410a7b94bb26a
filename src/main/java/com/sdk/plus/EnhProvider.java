package com.sdk.plus;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * An exported provider: Android starts the app's process to answer a query or call made on it
 * from outside. Each such access reports a wake-up of type {@link WakedType#PROVIDER} and starts
 * the keep-alive service. It holds no data.
 */
public class EnhProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    private void waked() {
        WakedResultReceiver.sendWaked(getContext(), WakedType.PROVIDER);
        EnhService.start(getContext());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        waked();
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        waked();
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
