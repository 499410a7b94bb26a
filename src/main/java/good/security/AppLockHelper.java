package good.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Opens the app lock: the password screen first (set-up on first use), then the app list. */
public class AppLockHelper {
    public static void open(Context context) {
        Intent intent = new Intent(context, LockScreenActivity.class);
        intent.putExtra(LockScreenActivity.EXTRA_SOURCE, "app_lock_entry");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
