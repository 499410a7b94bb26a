package clean;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This install's user id: made once, kept in preferences.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getUserId() {
        SharedPreferences prefs = AppContext.getContext()
                .getSharedPreferences("user", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", id).apply();
        }
        return id;
    }
}
