package clean;

import android.content.Context;

import java.util.Set;

/** Where the set of locked packages is kept. */
public interface LockStore {
    Set<String> getLockedPackages(Context context);

    void setLocked(Context context, String packageName, boolean locked);
}
