package clean;

import android.app.Activity;
import android.content.Intent;

/**
 * One link of the home card action chain: takes the cards of its type, passes on the rest.
 */
public abstract class CardAction {

    private final int cardType;

    protected CardAction(int cardType) {
        this.cardType = cardType;
    }

    public void handle(Activity activity, ListItem item, int type, ActionChain chain) {
        if (type != cardType) {
            chain.handle(activity, item, type, chain);
            return;
        }
        Intent intent = createIntent(activity, item);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /** The screen this card opens, or null when there is none to open. */
    protected abstract Intent createIntent(Activity activity, ListItem item);
}
