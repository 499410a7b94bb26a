package clean;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** Keeps the locked packages in shared preferences, so the choice outlives the process. */
public class LockStoreImpl implements LockStore {
    private static final String PREFS = "applock_store";
    private static final String KEY = "locked_packages";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public Set<String> getLockedPackages(Context context) {
        return new HashSet<>(prefs(context).getStringSet(KEY, new HashSet<String>()));
    }

    @Override
    public void setLocked(Context context, String packageName, boolean locked) {
        Set<String> packages = getLockedPackages(context);
        boolean changed = locked ? packages.add(packageName) : packages.remove(packageName);
        if (changed) {
            prefs(context).edit().putStringSet(KEY, packages).apply();
        }
        // The checker reads a cached copy; drop it so the change counts at once.
        LockCache.cached = null;
    }
}
