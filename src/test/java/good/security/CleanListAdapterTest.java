package good.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clean.SizeFormatter;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanListAdapterTest {

    private final long[] heard = {-1};
    private CleanListAdapter.SizeChangeListener listener;

    private static CleanFileInfo cache(int type, long size) {
        CleanFileInfo info = new CleanFileInfo();
        info.type = type;
        info.size = size;
        return info;
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    @Test
    public void cacheRowSelectsNonEmptyGroupsAndCleansTheSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter holds its listener weakly; the page (here the test) keeps it.
        listener = new CleanListAdapter.SizeChangeListener() {
            @Override
            public void onSizeChanged(long size) {
                heard[0] = size;
            }
        };
        CleanListAdapter adapter = new CleanListAdapter(listener);
        CleanFileInfo header = new CleanFileInfo();
        header.viewType = 0;
        CleanFileInfo junk = cache(1, 3000);
        CleanFileInfo temp = cache(2, 1000);
        CleanFileInfo empty = cache(136, 0);
        header.children = new ArrayList<>(List.of(junk, temp, empty));
        header.size = 4000;
        adapter.setData(new ArrayList<>(List.of(header)));
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        layout(rv);

        // Every group with a size starts selected; the empty one cannot be.
        assertEquals(4000, heard[0]);
        TextView clean = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_clean);
        assertEquals(activity.getString(R.string.home_bottom_we_chat_btn) + " " + SizeFormatter.formatSize(4000),
                clean.getText().toString());

        // Unselecting the temporary files through the inner list.
        adapter.onItemClick(new CacheListProbe(adapter).inner(), null, 1);
        assertEquals(3000, heard[0]);
        adapter.onItemClick(new CacheListProbe(adapter).inner(), null, 2);
        assertEquals(3000, adapter.getSelectedSize());

        adapter.removeSelected();
        assertEquals(List.of(temp, empty), header.children);
        assertEquals(1000, header.size);
        assertFalse(header.children.contains(junk));
    }

    /** Reaches the nested cache list the header row shows. */
    private static class CacheListProbe {
        private final CleanListAdapter adapter;

        CacheListProbe(CleanListAdapter adapter) {
            this.adapter = adapter;
        }

        clean.BaseRecyclerAdapter2 inner() {
            try {
                java.lang.reflect.Field f = CleanListAdapter.class.getDeclaredField("cacheAdapter");
                f.setAccessible(true);
                return (clean.BaseRecyclerAdapter2) f.get(adapter);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }
}
