package clean;

import android.os.Bundle;

import org.lorvaria.mediation.core.base.BaseAdParameter;

/**
 * A source's load result event.
 */
public class AdTrackingEvent {

    public Bundle build(BaseAdParameter parameter, Bundle params, String code, boolean isTimeout, String message) {
        Bundle event = new Bundle(params);
        event.putString("event", "load");
        event.putString("code", code);
        event.putBoolean("timeout", isTimeout);
        event.putString("message", message);
        return event;
    }
}
