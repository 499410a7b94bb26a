package clean;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the WeChat clean guide from its home card.
 */
public class WeChatCardAction extends CardAction {

    public WeChatCardAction() {
        super(1);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        return new Intent(activity, good.security.WxGuideActivity.class);
    }
}
