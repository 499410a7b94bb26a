package com.cleanapp.av.lib.helper;

import android.content.Context;
import android.widget.Toast;

import com.avengine.VirusEngine;
import com.cleanapp.av.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import clean.StatsReporter;

/**
 * Updates the virus DB: installs the virus list shipped in assets when it is newer than the
 * installed one, and records the version and the time of the check.
 */
public class VirusUpdateHelper {

    static final String ASSET = "virus_db.txt";
    private static final String PREFS = "av_virus_db";

    private final Context context;
    private String from;

    public VirusUpdateHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /** Updates and tells the user the result. */
    public void start() {
        boolean updated = update(context);
        StatsReporter.logEvent("Virus Definition Update", from, updated ? "updated" : "latest");
        String text = context.getString(updated ? R.string.av_db_updated : R.string.av_db_latest, getDbVersion(context));
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** The installed DB file. */
    public static File getDbFile(Context context) {
        return new File(context.getFilesDir(), "av/virus.db");
    }

    public static String getDbVersion(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("version", "");
    }

    public static long getDbUpdateTime(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong("update_time", 0);
    }

    /** Installs the shipped list when its version differs from the installed one; true if it did. */
    public static synchronized boolean update(Context context) {
        boolean updated = false;
        try {
            String shipped;
            try (InputStream in = context.getAssets().open(ASSET)) {
                shipped = new VirusEngine(in).getVersion();
            }
            File db = getDbFile(context);
            if (!db.exists() || !shipped.equals(getDbVersion(context))) {
                db.getParentFile().mkdirs();
                try (InputStream in = context.getAssets().open(ASSET); OutputStream out = new FileOutputStream(db)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                updated = true;
            }
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("version", shipped).putLong("update_time", System.currentTimeMillis()).apply();
        } catch (Exception e) {
            // no shipped list: the installed DB stays as it is
        }
        return updated;
    }

    /** The engine over the installed DB, or null when none is installed. */
    public static VirusEngine loadEngine(Context context) {
        File db = getDbFile(context);
        if (!db.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(db)) {
            return new VirusEngine(in);
        } catch (Exception e) {
            return null;
        }
    }
}
