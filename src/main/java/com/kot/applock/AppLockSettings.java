package com.kot.applock;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * The lock's own settings: whether locking is on and the password. The password is a PIN of
 * {@link #MIN_LENGTH} to {@link #MAX_LENGTH} digits, kept only as a salted SHA-256 hash.
 */
public class AppLockSettings {
    public static final int MIN_LENGTH = 4;
    public static final int MAX_LENGTH = 16;

    /** Results of {@link #checkNewPassword}. */
    public static final int PASSWORD_OK = 0;
    public static final int PASSWORD_TOO_SHORT = 1;
    public static final int PASSWORD_TOO_LONG = 2;
    public static final int PASSWORD_NOT_DIGITS = 3;

    private static AppLockSettings instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private AppLockSettings(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences("applock_settings", Context.MODE_PRIVATE);
    }

    public static synchronized AppLockSettings getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new AppLockSettings(context);
        }
        return instance;
    }

    /** Locking works only once a password is set and while it is switched on. */
    public boolean isLockEnabled() {
        return hasPassword() && prefs.getBoolean("lock_enabled", false);
    }

    public void setLockEnabled(boolean enabled) {
        prefs.edit().putBoolean("lock_enabled", enabled).apply();
    }

    public boolean hasPassword() {
        return prefs.contains("password_hash");
    }

    /** Tells whether a new password follows the rules: digits only, 4 to 16 of them. */
    public static int checkNewPassword(String password) {
        if (password == null || password.length() < MIN_LENGTH) {
            return PASSWORD_TOO_SHORT;
        }
        if (password.length() > MAX_LENGTH) {
            return PASSWORD_TOO_LONG;
        }
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c < '0' || c > '9') {
                return PASSWORD_NOT_DIGITS;
            }
        }
        return PASSWORD_OK;
    }

    /** Stores a password that passed {@link #checkNewPassword}; returns false for one that did not. */
    public boolean setPassword(String password) {
        if (checkNewPassword(password) != PASSWORD_OK) {
            return false;
        }
        byte[] saltBytes = new byte[16];
        new SecureRandom().nextBytes(saltBytes);
        String salt = toHex(saltBytes);
        prefs.edit().putString("password_salt", salt).putString("password_hash", hash(salt, password)).apply();
        return true;
    }

    public boolean checkPassword(String password) {
        String stored = prefs.getString("password_hash", null);
        if (stored == null || password == null) {
            return false;
        }
        return stored.equals(hash(prefs.getString("password_salt", ""), password));
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return toHex(digest.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
