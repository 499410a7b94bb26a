package clean;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the APK files page from its home card.
 */
public class ApkCardAction extends CardAction {

    public ApkCardAction() {
        super(7);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        return new Intent().setClassName(activity, "good.security.JunkApkActivity");
    }
}
