package good.security;

import android.content.Context;

import clean.AppLockResultItem;
import clean.BatteryResultItem;
import clean.ConfigReader;
import clean.CpuCoolerResultItem;
import clean.MemoryResultItem;
import clean.OverheatChecker;
import clean.PrefUtils;
import clean.ResultCardItem;
import clean.WeatherProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the cards of a result page: every other job, in a fixed order, leaving out the job whose
 * result the page shows.
 */
public class CardProvider {

    /** Card types in the order they are offered. */
    static final int[] CARD_ORDER = {5, 4, 6, 1, 7, 3};

    private static CardProvider instance;

    public static synchronized CardProvider getInstance() {
        if (instance == null) {
            instance = new CardProvider();
        }
        return instance;
    }

    /** The card type of the job that a result type reports on, or -1 when it is none of them. */
    static int doneCardType(int resultType) {
        switch (resultType) {
            case 302:
                return 6;
            case 303:
            case 333:
            case 507:
            case 511:
            case 513:
            case 514:
                return 4;
            case 304:
                return 7;
            case 305:
            case 315:
                return 1;
            case 307:
                return 5;
            case 308:
                return 2;
            default:
                return -1;
        }
    }

    /** The cards for the list of a result page. */
    public List<ResultCard> getCards(Context context, int resultType) {
        int done = doneCardType(resultType);
        List<ResultCard> cards = new ArrayList<>();
        for (int type : CARD_ORDER) {
            if (type != done) {
                cards.add(newCard(context, type));
            }
        }
        return cards;
    }

    /** Keeps when a card kind (1 antivirus, 2 junk files) was last shown on a result page. */
    public void recordShow(Context context, int kind, long time) {
        PrefUtils.putLong(context, "result_card_show_time_" + kind, time);
    }

    /**
     * The memory card is safe below the used share at which the result page's boost card calls
     * memory high (0.8 unless configured), the CPU card below the overheat temperature.
     */
    static ResultCard newCard(Context context, int type) {
        ResultCard card;
        switch (type) {
            case 3:
                return new AppLockResultItem();
            case 5:
                card = new MemoryResultItem();
                card.safe = StorageUsageCalculator.getUsageRatio(context, 1)
                        < ConfigReader.getFloat(context, "common_result_priority.prop", "boost_memory_percent", 0.8f);
                return card;
            case 6:
                card = new CpuCoolerResultItem();
                card.safe = OverheatChecker.getOverheatLevel(context, WeatherProvider.get(context).getTemperature()) == 0;
                return card;
            case 7:
                return new BatteryResultItem();
            default:
                return new ResultCardItem(type);
        }
    }
}
