package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import clean.AppLockResultHolder;
import clean.BatteryResultHolder;
import clean.MemoryAccelerationResultHolder;
import clean.PowerSavingResultHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultCardsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static List<Integer> types(List<ResultCard> cards) {
        List<Integer> types = new ArrayList<>();
        for (ResultCard card : cards) {
            types.add(card.getType());
        }
        return types;
    }

    @Test
    public void cardListLeavesOutTheJobJustDone() {
        List<Integer> afterBoost = types(CardProvider.getInstance().getCards(app, 307));
        assertFalse(afterBoost.contains(5));
        assertEquals(Integer.valueOf(4), afterBoost.get(0));
        List<Integer> afterJunk = types(CardProvider.getInstance().getCards(app, 303));
        assertFalse(afterJunk.contains(4));
        assertEquals(Integer.valueOf(5), afterJunk.get(0));
        // A result type of no job offers every card.
        assertEquals(CardProvider.CARD_ORDER.length, CardProvider.getInstance().getCards(app, 310).size());
        assertEquals(5, CardFactory.getInstance().createCard(app, 302).getType());
    }

    @Test
    public void junkResultBoostCardIsHighFromFourFifthsOfTheMemoryUsed() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 1000;
        memory.availMem = 201;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(memory);
        assertTrue(CardProvider.getInstance().getCards(app, 303).get(0).safe);
        memory.availMem = 200;
        shadowOf(am).setMemoryInfo(memory);
        assertFalse(CardProvider.getInstance().getCards(app, 303).get(0).safe);
    }

    @Test
    public void cardListShowsAHolderPerTypeAndItsButtonOpensTheCard() {
        final List<ResultCard> clicked = new ArrayList<>();
        final ResultCard card = CardProvider.getInstance().getCards(app, 303).get(0);
        card.clickListener = new ResultCard.Callback() {
            @Override
            public void onCardClick(ResultCard c) {
                clicked.add(c);
            }
        };
        ResultCardLayout layout = new ResultCardLayout(app);
        layout.setCallback(new ResultCardLayout.Callback() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                return ResultPageHelper.createView(context, parent, viewType, null, ResultPageConfig.DEFAULT_SOURCE, 303, true);
            }

            @Override
            public void fillCards(List<ResultCard> allCards) {
                allCards.add(card);
            }
        });
        layout.refresh();
        assertEquals(1, layout.getAdapter().getItemCount());
        RecyclerView.Adapter adapter = layout.getAdapter();
        FrameLayout parent = new FrameLayout(app);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        assertTrue(holder instanceof MemoryAccelerationResultHolder);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(com.cleanerapp.filesgo.R.id.tv_btn).performClick();
        assertEquals(1, clicked.size());
        assertSame(card, clicked.get(0));
    }

    @Test
    public void singleCardUsesTheBigRowAndFallsBackToTheListRow() {
        FrameLayout parent = new FrameLayout(app);
        assertTrue(ResultPageHelper.createView(app, parent, 7, null, "", 305, false) instanceof BatteryResultHolder);
        assertTrue(ResultPageHelper.createView(app, parent, 7, null, "", 303, true) instanceof PowerSavingResultHolder);
        assertTrue(ResultPageHelper.createView(app, parent, 3, null, "", 303, true) instanceof AppLockResultHolder);
    }
}
