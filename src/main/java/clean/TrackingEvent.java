package clean;

import android.os.Bundle;

import org.lorvaria.mediation.core.base.AbstractAd;
import org.lorvaria.mediation.core.base.BaseAdParameter;

/**
 * An ad's show, click, close, exposure, call-show or reward event, by its event id.
 */
public class TrackingEvent {

    private final int eventId;

    public TrackingEvent(int eventId) {
        this.eventId = eventId;
    }

    public Bundle build(AbstractAd<?> ad, BaseAdParameter parameter, Bundle params, boolean isFromCache) {
        Bundle event = new Bundle(params);
        event.putInt("event_id", eventId);
        event.putString("placement_id", ad.getPlacementId());
        event.putBoolean("from_cache", isFromCache);
        return event;
    }
}
