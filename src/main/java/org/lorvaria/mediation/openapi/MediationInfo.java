/*
 * Reports the source id and the placement id of its CacheEntry, and returns an empty string for
 * each while that entry is null.
 */
package org.lorvaria.mediation.openapi;

import clean.CacheEntry;

public class MediationInfo extends org.lorvaria.mediation.core.base.BaseAdHolder {
    private CacheEntry request;

    public String getSourceId() {
        if (request != null) {
            return request.getSourceId();
        }

        return "";
    }

    public String getRequestPlacementId() {
        if (request != null) {
            return request.getPlacementId();
        }
        return "";
    }
}
