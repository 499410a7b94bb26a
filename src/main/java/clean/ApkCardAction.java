package clean;

import android.app.Activity;
import android.content.Intent;
import good.security.InstallationFilesActivity;

/**
 * Opens the APK files page from its home card.
 */
public class ApkCardAction extends CardAction {

    public ApkCardAction() {
        super(7);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        CleanManager.getInstance().setSelectedResult(((CleanCard) item).result);
        return new Intent(activity, InstallationFilesActivity.class);
    }
}
