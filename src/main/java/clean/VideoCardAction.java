package clean;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the video list from its home card.
 */
public class VideoCardAction extends CardAction {

    public VideoCardAction() {
        super(5);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        return new Intent().setClassName(activity, "good.security.VideoListActivity");
    }
}
