package good.security;

import android.content.Context;

import java.util.List;

/**
 * Makes the single card of a result page: the first job offered for that result type.
 */
public class CardFactory {

    private static CardFactory instance;

    public static synchronized CardFactory getInstance() {
        if (instance == null) {
            instance = new CardFactory();
        }
        return instance;
    }

    /** The card to show, or null when no job is left to offer. */
    public ResultCard createCard(Context context, int resultType) {
        List<ResultCard> cards = CardProvider.getInstance().getCards(context, resultType);
        return cards.isEmpty() ? null : cards.get(0);
    }
}
