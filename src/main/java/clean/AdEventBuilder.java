package clean;

import android.os.Bundle;

import org.lorvaria.mediation.core.base.BaseAdParameter;

/**
 * An app-install ad's download or install event.
 */
public class AdEventBuilder {

    public Bundle build(BaseAdParameter parameter, Bundle params, AdEventStatus status) {
        Bundle event = new Bundle(params);
        event.putString("event", status.name());
        return event;
    }
}
