package clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.BaseListItem;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.util.List;

/**
 * The row holders of the junk list: category groups, their files (sub files indented), the
 * trailing row (viewType 3) and the row of the files being cleaned (viewType 4).
 */
public class RubbishViewHolders {

    public static final int TYPE_GROUP = 1;
    public static final int TYPE_FILE = 2;
    public static final int TYPE_FOOTER = 3;
    public static final int TYPE_SELECTED = 4;

    /** Number of top rows (groups and the trailing row) the page lists now. */
    public static int itemCount;

    /** A row that shows one entry of the list. */
    public abstract static class RowHolder extends RecyclerView.ViewHolder {
        public RowHolder(View itemView) {
            super(itemView);
        }

        /** Shows row; depth is 0 for top rows and grows for sub files. */
        public abstract void bind(Object row, int depth);
    }

    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType,
                                                           GroupActionListener.GroupActionCallback groupCallback,
                                                           ItemActionListener.ItemActionCallback itemCallback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_GROUP:
                return new GroupHolder(inflater.inflate(R.layout.item_rubbish_group, parent, false), groupCallback);
            case TYPE_FILE:
                return new FileHolder(inflater.inflate(R.layout.item_rubbish_file, parent, false), itemCallback);
            case TYPE_SELECTED:
                return new SelectedHolder(inflater.inflate(R.layout.item_rubbish_selected, parent, false));
            default:
                return new FooterHolder(inflater.inflate(R.layout.item_rubbish_footer, parent, false));
        }
    }

    /** The check box art of a select state. */
    static int checkIcon(int state) {
        if (state == BaseListItem.STATE_CHECKED) {
            return R.drawable.rubbish_check_on;
        } else if (state == BaseListItem.STATE_PARTLY) {
            return R.drawable.rubbish_check_part;
        }
        return R.drawable.rubbish_check_off;
    }

    /** The name of a junk category. */
    public static int categoryNameOf(int category) {
        switch (category) {
            case ListGroupItemForRubbish.CATEGORY_APP_CACHE:
                return R.string.rubbish_group_app_cache;
            case ListGroupItemForRubbish.CATEGORY_APK:
                return R.string.rubbish_group_apk;
            case ListGroupItemForRubbish.CATEGORY_TEMP:
                return R.string.rubbish_group_temp;
            case ListGroupItemForRubbish.CATEGORY_LOG:
                return R.string.rubbish_group_log;
            default:
                return R.string.rubbish_group_thumbnail;
        }
    }

    static class GroupHolder extends RowHolder {
        final TextView title;
        final TextView size;
        final ImageView check;
        final GroupActionListener listener;

        GroupHolder(View itemView, GroupActionListener.GroupActionCallback callback) {
            super(itemView);
            title = itemView.findViewById(R.id.rubbish_group_title);
            size = itemView.findViewById(R.id.rubbish_group_size);
            check = itemView.findViewById(R.id.rubbish_group_check);
            listener = new GroupActionListener(callback, check);
            itemView.setOnClickListener(listener);
            check.setOnClickListener(listener);
        }

        @Override
        public void bind(Object row, int depth) {
            ListGroupItemForRubbish group = (ListGroupItemForRubbish) row;
            listener.setGroup(group);
            title.setText(group.title != null ? group.title
                    : itemView.getContext().getString(categoryNameOf(group.category)));
            size.setText(SizeFormatter.formatSize(group.totalSize));
            check.setImageResource(checkIcon(group.getSelectState()));
        }
    }

    static class FileHolder extends RowHolder {
        final TextView name;
        final TextView size;
        final ImageView check;
        final ItemActionListener listener;

        FileHolder(View itemView, ItemActionListener.ItemActionCallback callback) {
            super(itemView);
            name = itemView.findViewById(R.id.rubbish_file_name);
            size = itemView.findViewById(R.id.rubbish_file_size);
            check = itemView.findViewById(R.id.rubbish_file_check);
            listener = new ItemActionListener(callback, check);
            itemView.setOnClickListener(listener);
            check.setOnClickListener(listener);
        }

        @Override
        public void bind(Object row, int depth) {
            CleanFileInfo file = (CleanFileInfo) row;
            listener.setItem(file);
            float density = itemView.getResources().getDisplayMetrics().density;
            itemView.setPadding((int) (16 * density * depth), itemView.getPaddingTop(),
                    itemView.getPaddingRight(), itemView.getPaddingBottom());
            name.setText(file.name);
            size.setText(SizeFormatter.formatSize(file.size));
            check.setImageResource(checkIcon(file.getCheckState()));
        }
    }

    static class SelectedHolder extends RowHolder {
        final TextView text;

        SelectedHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.rubbish_selected_text);
        }

        @Override
        public void bind(Object row, int depth) {
            List<CleanFileInfo> items = ((ListGroupItemForRubbish) row).items;
            long size = 0;
            for (CleanFileInfo info : items) {
                size += info.getCheckedSize();
            }
            text.setText(itemView.getContext().getString(R.string.rubbish_selected_files, items.size(),
                    SizeFormatter.formatSize(size)));
        }
    }

    static class FooterHolder extends RowHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object row, int depth) {
        }
    }
}
