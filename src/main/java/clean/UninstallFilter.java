package clean;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks the apps the home uninstall card offers: those not used for a week.
 */
public class UninstallFilter {

    /** An app unused this long counts as rarely used. */
    static final long UNUSED_SPAN = 7L * 24 * 60 * 60 * 1000;

    /** The apps not used (nor installed) within the last week. */
    public static List<AppInfo> select(Context context, List<AppInfo> apps) {
        long since = System.currentTimeMillis() - UNUSED_SPAN;
        List<AppInfo> unused = new ArrayList<>();
        for (AppInfo app : apps) {
            if (Math.max(app.lastUsedTime, app.installTime) < since) {
                unused.add(app);
            }
        }
        return unused;
    }

    /**
     * The selected apps, longest unused first, then the other apps in the same order.
     */
    public static List<AppInfo> merge(Context context, List<AppInfo> apps, List<AppInfo> selected) {
        Comparator<AppInfo> oldestFirst = new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return Long.compare(Math.max(a.lastUsedTime, a.installTime), Math.max(b.lastUsedTime, b.installTime));
            }
        };
        List<AppInfo> merged = new ArrayList<>(selected);
        Collections.sort(merged, oldestFirst);
        List<AppInfo> rest = new ArrayList<>();
        for (AppInfo app : apps) {
            if (!selected.contains(app)) {
                rest.add(app);
            }
        }
        Collections.sort(rest, oldestFirst);
        merged.addAll(rest);
        return merged;
    }
}
