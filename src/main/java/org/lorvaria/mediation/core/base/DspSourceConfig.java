package org.lorvaria.mediation.core.base;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One source of a slot: the tag that picks a network's adapter and the network's placement id,
 * written "tag:id"; a slot's strategy lists its sources, comma-separated, in the order they are
 * tried.
 */
public class DspSourceConfig {

    public final String sourceTypeTag;
    public final String placementId;

    public DspSourceConfig(String sourceTypeTag, String placementId) {
        this.sourceTypeTag = sourceTypeTag;
        this.placementId = placementId;
    }

    /** Entries without a tag or an id are left out. */
    public static List<DspSourceConfig> parse(String strategy) {
        List<DspSourceConfig> sources = new ArrayList<>();
        if (TextUtils.isEmpty(strategy)) {
            return sources;
        }
        for (String entry : strategy.split(",")) {
            String trimmed = entry.trim();
            int colon = trimmed.indexOf(':');
            if (colon > 0 && colon < trimmed.length() - 1) {
                sources.add(new DspSourceConfig(trimmed.substring(0, colon), trimmed.substring(colon + 1)));
            }
        }
        return sources;
    }

    /** The placement JSON that the ads read their placement id from. */
    public String toPlacementJson() {
        try {
            return new JSONObject().put("ad_pid", placementId).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
