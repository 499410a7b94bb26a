package clean;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds ids from an optional prefix and an optional body followed by a running counter.
 */
public class IdGenerator {

    /**
     * The counter is shared by all callers, and the atomic increment gives each call with a body
     * its own number.
     */
    private static AtomicInteger counter = new AtomicInteger(0);

    /**
     * Id generation
     *
     * @param prefix id prefix
     * @param main   id body
     * @return id information
     */
    public static String generateId(String prefix, String main) {
        StringBuilder id = new StringBuilder(16);
        if (prefix != null) {
            id.append(prefix);
            id.append('.');
        }
        if (main != null) {
            id.append(main);
            // The mask clears the sign bit, so after overflow the number restarts at 0 instead of
            // going negative. For example, the first generateId("a", "b") returns "a.b1".
            id.append(counter.incrementAndGet() & Integer.MAX_VALUE);
        }
        return id.toString();
    }
}
