package clean;

import java.util.ArrayList;
import java.util.List;

/**
 * Home card offering the notification cleaner for the apps whose notifications it would clean.
 */
public class NotificationCleanCard extends CleanCard {

    public final List<NotifyAppInfo> apps = new ArrayList<>();

    @Override
    public int getType() {
        return 34;
    }
}
