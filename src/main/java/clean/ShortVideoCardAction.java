package clean;

import android.app.Activity;
import android.content.Intent;

import com.shortvideoclean.activity.ShortVideoCleanActivity;

/**
 * Opens the short-video clean page from its home card.
 */
public class ShortVideoCardAction extends CardAction {

    public ShortVideoCardAction() {
        super(3);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        return new Intent(activity, ShortVideoCleanActivity.class);
    }
}
