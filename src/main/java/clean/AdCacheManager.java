package clean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The loaded ads that no request took (a late load, the rest of a list, an ad a screen did not
 * show), by the network placement that served them; a later request of a slot with that source
 * takes a valid one, once.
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
        List<CacheEntry> list = entries.get(placementId);
        if (list == null) {
            list = new ArrayList<>();
            entries.put(placementId, list);
        }
        list.add(entry);
    }

    /** Takes the first still valid ad of the placement, dropping the expired ones it meets. */
    public synchronized CacheEntry poll(String placementId) {
        List<CacheEntry> list = entries.get(placementId);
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
