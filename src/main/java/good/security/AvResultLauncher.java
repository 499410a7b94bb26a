package good.security;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens the full-scan result page with the stored threats.
 */
public class AvResultLauncher {

    public static void launch(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_from", "full_scan");
        FullScanResultActivity.start(context, bundle);
    }
}
