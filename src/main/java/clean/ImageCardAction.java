package clean;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the pictures page from its home card.
 */
public class ImageCardAction extends CardAction {

    public ImageCardAction() {
        super(6);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        return new Intent(activity, good.security.PicturesActivity.class);
    }
}
