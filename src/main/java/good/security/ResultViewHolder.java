package good.security;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a result page's list that shows one card.
 */
public abstract class ResultViewHolder extends RecyclerView.ViewHolder {

    public ResultViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(Object data);
}
