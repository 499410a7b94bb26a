package com.cleanerapp.filesgo.db.db.popup;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import clean.AppContext;

/**
 * The app-label table: one label per package. Home refills it with every
 * installed app, the notification module adds each newly installed one.
 */
public class PopupDao {

    static final String DB_NAME = "popup.db";
    static final String TABLE = "app_label";
    static final String COLUMN_PACKAGE = "package_name";
    static final String COLUMN_LABEL = "label";

    private static PopupDao instance;

    private final SQLiteOpenHelper helper;

    private PopupDao(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_PACKAGE + " TEXT PRIMARY KEY, "
                        + COLUMN_LABEL + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized PopupDao getInstance() {
        if (instance == null) {
            instance = new PopupDao(AppContext.getApplication());
        }
        return instance;
    }

    /** Adds the rows in one transaction; a package already present gets the new label. */
    public void insert(PopupInfo... infos) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (PopupInfo info : infos) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_PACKAGE, info.packageName);
                values.put(COLUMN_LABEL, info.label);
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Empties the table. */
    public void clear() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
