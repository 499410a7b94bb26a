package clean;

import android.app.Activity;
import android.content.Intent;
import good.security.VoiceCleanActivity;

/**
 * Opens the audio files page with the card's result.
 */
public class AudioCardAction extends CardAction {

    public AudioCardAction() {
        super(11);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        CleanManager.getInstance().setSelectedResult(((CleanCard) item).result);
        return new Intent(activity, VoiceCleanActivity.class).putExtra("fromSource", "home");
    }
}
