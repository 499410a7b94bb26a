package clean;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts, in this process, the loads and impressions of each placement, slot and source type.
 */
public class AdLoadUtils {

    private static final Map<String, Integer> COUNTS = new HashMap<>();

    private static synchronized void count(String kind, String key) {
        String k = kind + ":" + key;
        Integer n = COUNTS.get(k);
        COUNTS.put(k, n == null ? 1 : n + 1);
    }

    public static void onPlacementLoaded(String placementId) {
        count("load", placementId);
    }

    public static void onPlacementImpression(String placementId) {
        count("imp", placementId);
    }

    public static void onUnitImpression(String unitId) {
        count("unit_imp", unitId);
    }

    public static void onSourceTypeImpression(String sourceTypeTag) {
        count("source_imp", sourceTypeTag);
    }
}
