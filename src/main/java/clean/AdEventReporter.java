package clean;

import android.os.Bundle;
import android.util.Log;

/**
 * Reports the mediation's tracking events; with no analytics service here it writes them to the
 * log.
 */
public class AdEventReporter {

    public static void report(Bundle event) {
        if (event != null) {
            Log.i("AdEvent", event.toString());
        }
    }
}
