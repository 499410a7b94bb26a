package clean;

import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;

/**
 * Whether a popup may show now: not over the lock screen, not during a call.
 */
public class PopupStateChecker {
    private static PopupStateChecker instance;
    private final Context context;

    private PopupStateChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PopupStateChecker getInstance(Context context) {
        if (instance == null) {
            instance = new PopupStateChecker(context);
        }
        return instance;
    }

    /** The lock screen is showing. */
    public boolean isPopupBlocked() {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    /** A phone or voice call is going on. */
    public boolean isPopupSuppressed() {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        int mode = am.getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }
}
