package clean;

import java.util.Set;

/** Copy of the locked packages that the lock check reads; null means read the store again. */
public class LockCache {
    public static volatile Set<String> cached;
}
