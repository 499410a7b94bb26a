package clean;

import android.app.Activity;
import android.content.Intent;
import good.security.ImageCleanActivity;

/**
 * Opens the memes (as pictures) with the card's result.
 */
public class MemeCardAction extends CardAction {

    public MemeCardAction() {
        super(36);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        CleanManager.getInstance().setSelectedResult(((CleanCard) item).result);
        return new Intent(activity, ImageCleanActivity.class).putExtra("fromSource", "home");
    }
}
