package clean;

import android.app.Activity;
import android.content.Intent;
import good.security.CleanResultActivity;

/**
 * Opens the QQ files page with the card's result.
 */
public class QqCardAction extends CardAction {

    public QqCardAction() {
        super(2);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        CleanManager.getInstance().setSelectedResult(((CleanCard) item).result);
        return new Intent(activity, CleanResultActivity.class);
    }
}
