package clean;

import android.app.Activity;
import android.content.Intent;

/**
 * Takes the ad card: the ad network handles taps on the ad itself, so no page opens.
 */
public class NativeAdCardAction extends CardAction {

    public NativeAdCardAction() {
        super(39);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        return null;
    }
}
