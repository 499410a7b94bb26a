package clean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cleanerapp.filesgo.R;

/**
 * Lists the numbered steps of the WeChat manual-clean guide (string array wx_guide_steps).
 */
public class WxGuideAdapter extends RecyclerView.Adapter<WxGuideAdapter.StepHolder> {

    private String[] steps;

    @NonNull
    @Override
    public StepHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wx_guide, parent, false);
        return new StepHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StepHolder holder, int position) {
        holder.number.setText(String.valueOf(position + 1));
        holder.text.setText(steps()[position]);
    }

    @Override
    public int getItemCount() {
        return steps().length;
    }

    private String[] steps() {
        if (steps == null) {
            steps = AppContext.getContext().getResources().getStringArray(R.array.wx_guide_steps);
        }
        return steps;
    }

    static class StepHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView text;

        StepHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.wx_guide_step_no);
            text = itemView.findViewById(R.id.wx_guide_step_text);
        }
    }
}
