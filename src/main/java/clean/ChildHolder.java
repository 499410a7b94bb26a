package clean;

import android.content.Context;
import android.view.View;

/** Holds a child row's views and binds an item to them. */
public abstract class ChildHolder {
    public final Context context;
    public final View rootView;

    public ChildHolder(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public abstract void bind(ExpandableGroup group, ExpandableChild child, int groupPosition, int childPosition);
}
