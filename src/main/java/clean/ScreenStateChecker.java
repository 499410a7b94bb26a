package clean;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/** Whether the user can see apps now: the screen is on and the keyguard is passed. */
public class ScreenStateChecker {
    public static boolean isActive(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null && !pm.isInteractive()) {
            return false;
        }
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km == null || !km.isKeyguardLocked();
    }
}
