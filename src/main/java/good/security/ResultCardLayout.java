package good.security;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The card list of a result page. The page fills the cards and makes a holder per card type.
 */
public class ResultCardLayout extends RecyclerView {

    /** Supplies the holders and the cards of the list. */
    public interface Callback {

        RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType);

        void fillCards(List<ResultCard> allCards);
    }

    private final List<ResultCard> cards = new ArrayList<>();
    private Callback callback;

    public ResultCardLayout(Context context) {
        this(context, null);
    }

    public ResultCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setAdapter(new CardAdapter());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Asks the page for the cards again and shows them. */
    public void refresh() {
        cards.clear();
        if (callback != null) {
            callback.fillCards(cards);
        }
        getAdapter().notifyDataSetChanged();
    }

    /** The cards shown now. */
    public List<ResultCard> getCards() {
        return cards;
    }

    private class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            ResultCard card = cards.get(position);
            return card == null ? 0 : card.getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return callback.createViewHolder(parent.getContext(), parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ResultViewHolder) {
                ((ResultViewHolder) holder).bindData(cards.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }
    }
}
