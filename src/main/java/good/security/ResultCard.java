package good.security;

import clean.ListItem;

/**
 * A card of a result page: it leads to another job; safe when that job has nothing to do now.
 */
public abstract class ResultCard implements ListItem {

    public interface Callback {

        void onCardClick(ResultCard card);
    }

    public Callback clickListener;
    public boolean safe;
    /** 1 draws the card raised, with its shadow. */
    public int shadowFlag;
    /** Place of the card in the result list, counting from 0; ad cards have none. */
    public int index;
}
