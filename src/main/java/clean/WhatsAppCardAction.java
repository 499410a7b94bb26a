package clean;

import android.app.Activity;
import android.content.Intent;
import good.security.CleanResultActivity;

/**
 * Opens the WhatsApp files page with the card's result.
 */
public class WhatsAppCardAction extends CardAction {

    public WhatsAppCardAction() {
        super(33);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        CleanManager.getInstance().setSelectedResult(((CleanCard) item).result);
        return new Intent(activity, CleanResultActivity.class);
    }
}
