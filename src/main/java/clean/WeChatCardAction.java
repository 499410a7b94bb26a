package clean;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the WeChat special clean on the card's result from its home card, or the guide to
 * WeChat when the scan found no WeChat files.
 */
public class WeChatCardAction extends CardAction {

    public WeChatCardAction() {
        super(1);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        CleanManager.CleanResult result = ((CleanCard) item).result;
        if (result == null || result.totalSize <= 0) {
            return new Intent(activity, good.security.WxGuideActivity.class);
        }
        CleanManager.getInstance().setSelectedResult(result);
        return new Intent(activity, good.security.AppCleanSpecialActivity.class);
    }
}
