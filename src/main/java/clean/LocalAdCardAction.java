package clean;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the page the app's own promotion card links to.
 */
public class LocalAdCardAction extends CardAction {

    public LocalAdCardAction() {
        super(28);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        String url = ((LocalAdCard) item).adUrl;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
