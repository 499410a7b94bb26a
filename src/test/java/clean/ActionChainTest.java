package clean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionChainTest {

    /** The home fragment's chain order: a card passes the actions of other types to reach its own. */
    @Test
    public void clickedCardReachesItsOwnActionThroughTheChain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionChain chain = new ActionChain()
                .add(new WeChatCardAction())
                .add(new LargeFileCardAction())
                .add(new ImageCardAction())
                .add(new DownloadCardAction())
                .add(new DocumentCardAction());
        DownloadCleanCard card = new DownloadCleanCard();

        chain.reset();
        chain.handle(activity, card, card.getType(), chain);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(good.security.DownloadedFilesActivity.class.getName(),
                started.getComponent().getClassName());
    }

    /** A card no action takes opens nothing. */
    @Test
    public void cardOfNoActionOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionChain chain = new ActionChain().add(new WeChatCardAction()).add(new DocumentCardAction());
        LargeFileCard card = new LargeFileCard();

        chain.reset();
        chain.handle(activity, card, card.getType(), chain);

        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
