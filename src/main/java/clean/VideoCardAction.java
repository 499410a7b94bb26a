package clean;

import android.app.Activity;
import android.content.Intent;
import good.security.VideoRubbishActivity;

/**
 * Opens the video files of the card's result from its home card.
 */
public class VideoCardAction extends CardAction {

    public VideoCardAction() {
        super(5);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        CleanManager.getInstance().setSelectedResult(((CleanCard) item).result);
        return new Intent(activity, VideoRubbishActivity.class);
    }
}
