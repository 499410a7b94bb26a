package clean;

import android.content.Context;
import android.view.View;

/** Holds a group row's views and binds a group to them. */
public abstract class GroupHolder {
    public final Context context;
    public final View rootView;

    public GroupHolder(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public abstract void bind(ExpandableGroup group, int groupPosition);
}
