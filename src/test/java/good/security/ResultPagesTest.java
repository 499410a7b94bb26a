package good.security;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultPagesTest {

    @Test
    public void ramResultShowsTheFreedFigureFromItsExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RamResultActivity.class)
                .putExtra("commontransition_bottomtitle_text", "512 MB")
                .putExtra("commontransition_bottomcontent_text", "Freed");
        ActivityController<RamResultActivity> controller = Robolectric.buildActivity(RamResultActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView title = controller.get().findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_text_title);
        TextView content = controller.get().findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_text_content);
        assertEquals("512 MB", title.getText().toString());
        assertEquals("Freed", content.getText().toString());
    }

    @Test
    public void transitionPageIsTheResultPageOfItsTypeAndHandsBoostOnToItsOwnPage() {
        Intent junk = new Intent(RuntimeEnvironment.getApplication(), CommonTransitionActivity.class)
                .putExtra("RESULT_TYPE", 303)
                .putExtra("commontransition_bottomtitle_text", "410 KB")
                .putExtra("commontransition_bottomcontent_text", "410 KB cleaned");
        CommonTransitionActivity page = Robolectric.buildActivity(CommonTransitionActivity.class, junk).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("410 KB", ((TextView) page.findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_text_title)).getText().toString());
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ResultCardLayout cards = page.findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_rl);
        assertTrue(cards.getAdapter().getItemCount() > 0);

        Intent boost = new Intent(junk).putExtra("RESULT_TYPE", 307);
        CommonTransitionActivity handOn = Robolectric.buildActivity(CommonTransitionActivity.class, boost).setup().get();
        Intent next = shadowOf(handOn).getNextStartedActivity();
        assertEquals(RamResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("410 KB", next.getStringExtra("commontransition_bottomtitle_text"));
        assertTrue(handOn.isFinishing());
    }

    @Test
    public void junkResultPageShowsTheNativeAdOfItsSourcesInItsCardRow() {
        Intent junk = new Intent(RuntimeEnvironment.getApplication(), CommonTransitionActivity.class)
                .putExtra("RESULT_TYPE", 303);
        CommonTransitionActivity page = Robolectric.buildActivity(CommonTransitionActivity.class, junk).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ResultCardLayout cards = page.findViewById(com.cleanerapp.filesgo.R.id.layout_common_result_rl);
        int last = cards.getAdapter().getItemCount() - 1;
        assertEquals(100, cards.getAdapter().getItemViewType(last));
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = cards.getAdapter().createViewHolder(cards, 100);
        cards.getAdapter().bindViewHolder(row, last);
        assertEquals("Ad rubbish_result", ((TextView) row.itemView.findViewById(com.cleanapp.av.R.id.tv_native_ad_title)).getText().toString());
    }

    @Test
    public void junkResultPageShowsTheInterstitialLoadedForItOverItself() {
        AdCache.getInstance().loadInterstitialAd(700, RuntimeEnvironment.getApplication(), "", null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent junk = new Intent(RuntimeEnvironment.getApplication(), CommonTransitionActivity.class)
                .putExtra("RESULT_TYPE", 303).putExtra("AD_INTERACTION_TYPE", 700);
        CommonTransitionActivity page = Robolectric.buildActivity(CommonTransitionActivity.class, junk).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog ad = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(page, ((android.view.ContextThemeWrapper) ad.getContext()).getBaseContext());
    }
}
