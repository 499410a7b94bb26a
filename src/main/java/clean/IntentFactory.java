package clean;

import android.content.Context;
import android.content.Intent;

/**
 * Intents that a notification opens: the page in a fresh task, with the id of the notification
 * tapped under "key_notification".
 */
public class IntentFactory {

    public static Intent create(Context context, Class<?> page, String notificationId) {
        Intent intent = new Intent(context, page);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("key_notification", notificationId);
        return intent;
    }
}
