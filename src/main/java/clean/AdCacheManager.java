package clean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The loaded ads that no request took (a late load, the rest of a list), by slot; a later
 * request of the slot takes a valid one, once.
 */
public class AdCacheManager {

    private static final AdCacheManager INSTANCE = new AdCacheManager();
    private final Map<String, List<CacheEntry>> entries = new HashMap<>();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String unitId, String placementId, CacheEntry entry) {
        if (entry == null || entry.getAd() == null) {
            return;
        }
        List<CacheEntry> list = entries.get(unitId);
        if (list == null) {
            list = new ArrayList<>();
            entries.put(unitId, list);
        }
        list.add(entry);
    }

    /** Takes the first still valid ad of the slot, dropping the expired ones it meets. */
    public synchronized CacheEntry poll(String unitId) {
        List<CacheEntry> list = entries.get(unitId);
        if (list == null) {
            return null;
        }
        Iterator<CacheEntry> iterator = list.iterator();
        while (iterator.hasNext()) {
            CacheEntry entry = iterator.next();
            iterator.remove();
            if (entry.getAd().isValidAd()) {
                return entry;
            }
        }
        return null;
    }
}
