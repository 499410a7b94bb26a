package clean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kot.applock.R;

/** A text row of the app-lock list (types 1 and 2) showing the item's label. */
public class QuestionChildHolder extends ChildHolder {
    private final TextView text;

    public QuestionChildHolder(Context context, View rootView) {
        super(context, rootView);
        text = rootView.findViewById(R.id.applock_question_text);
    }

    @Override
    public void bind(ExpandableGroup group, ExpandableChild child, int groupPosition, int childPosition) {
        if (child instanceof AppLockItem) {
            text.setText(((AppLockItem) child).label);
        }
    }
}
