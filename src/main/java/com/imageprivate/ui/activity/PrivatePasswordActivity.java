package com.imageprivate.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cleanerapp.filesgo.R;

import good.security.BaseActivity2;
import good.security.ScreenRows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The private album behind a password: the first visit sets it (entered twice), later visits ask
 * for it. Open, it lists the pictures kept in the app's own private folder; pictures of the phone
 * are moved into it, and a kept picture is restored under its first name and folder (the phone's
 * picture folder when that is unknown).
 */
public class PrivatePasswordActivity extends BaseActivity2 {

    private static final String PREFS = "private_album";
    private static final String KEY_PASSWORD = "password_hash";
    /** Each kept picture's first path on the phone, by its name in the album. */
    private static final String PLACES = "private_album_places";
    private static final int REQUEST_PICK = 1;

    private TextView status;
    private EditText input;
    private Button action;
    private ViewGroup list;
    /** The first entry while a new password is set, null otherwise. */
    private String firstEntry;
    private boolean unlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_activity_private);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.screens_private_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        status = findViewById(R.id.screens_status);
        input = findViewById(R.id.private_password_input);
        action = findViewById(R.id.screens_action);
        list = findViewById(R.id.screens_list);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unlocked) {
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                    pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    startActivityForResult(pick, REQUEST_PICK);
                } else {
                    submit(input.getText().toString());
                }
            }
        });
        status.setText(hasPassword() ? R.string.screens_private_enter : R.string.screens_private_new);
    }

    private boolean hasPassword() {
        return getSharedPreferences(PREFS, MODE_PRIVATE).contains(KEY_PASSWORD);
    }

    /** Takes one entry: sets, confirms or checks the password. */
    private void submit(String entry) {
        input.setText("");
        if (hasPassword()) {
            if (hash(entry).equals(getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY_PASSWORD, ""))) {
                unlock();
            } else {
                status.setText(R.string.screens_private_wrong);
            }
        } else if (firstEntry == null) {
            if (entry.length() < 4) {
                status.setText(R.string.screens_private_short);
            } else {
                firstEntry = entry;
                status.setText(R.string.screens_private_confirm);
            }
        } else if (firstEntry.equals(entry)) {
            getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_PASSWORD, hash(entry)).apply();
            unlock();
        } else {
            firstEntry = null;
            status.setText(R.string.screens_private_mismatch);
        }
    }

    private void unlock() {
        unlocked = true;
        input.setVisibility(View.GONE);
        action.setText(R.string.screens_private_add);
        refresh();
    }

    private void refresh() {
        File[] pictures = getAlbumDir(this).listFiles();
        pictures = pictures == null ? new File[0] : pictures;
        status.setText(getString(R.string.screens_private_count, pictures.length));
        list.removeAllViews();
        for (final File picture : pictures) {
            ScreenRows.add(list, picture.getName(), Formatter.formatShortFileSize(this, picture.length()),
                    getString(R.string.screens_private_restore), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String place = getSharedPreferences(PLACES, MODE_PRIVATE).getString(picture.getName(), null);
                            if (restore(picture, place != null ? new File(place) : new File(Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), picture.getName()))) {
                                getSharedPreferences(PLACES, MODE_PRIVATE).edit().remove(picture.getName()).apply();
                            }
                            refresh();
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            add(data.getData());
        }
        refresh();
    }

    /** Moves the picture into the private folder, keeping where it was. */
    private void add(Uri uri) {
        String name = uri.getLastPathSegment();
        File target = new File(getAlbumDir(this), System.currentTimeMillis() + "_" + (name == null ? "image" : new File(name).getName()));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        } catch (IOException | SecurityException e) {
            target.delete();
            return;
        }
        String path = pathOf(uri);
        getSharedPreferences(PLACES, MODE_PRIVATE).edit().putString(target.getName(), path).apply();
        try {
            if ("file".equals(uri.getScheme())) {
                new File(path).delete();
            } else {
                getContentResolver().delete(uri, null, null);
            }
        } catch (RuntimeException e) {
            // the phone keeps its copy when it does not let the app delete it
        }
    }

    /** The picture's path on the phone: a file uri's, else the media store's; null when unknown. */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Copies the kept picture to the target file and drops it from the album; false when it failed. */
    static boolean restore(File picture, File target) {
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(picture); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        } catch (IOException e) {
            target.delete();
            return false;
        }
        return picture.delete();
    }

    /** The app's own folder of the album. */
    static File getAlbumDir(Context context) {
        File dir = new File(context.getFilesDir(), "private_album");
        dir.mkdirs();
        return dir;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    private static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
