package clean;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs card actions in turn until one takes the clicked card: each action either opens its
 * screen or hands the card back to the chain.
 */
public class ActionChain {

    private final List<CardAction> actions = new ArrayList<CardAction>();
    private int index;

    public ActionChain add(CardAction action) {
        actions.add(action);
        return this;
    }

    /** Starts the next click from the first action. */
    public void reset() {
        index = 0;
    }

    /** Passes the card to the next action; past the last one nothing happens. */
    public void handle(Activity activity, ListItem item, int type, ActionChain chain) {
        if (index < actions.size()) {
            actions.get(index++).handle(activity, item, type, chain);
        }
    }
}
