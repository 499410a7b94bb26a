package clean;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FuncListAdapterTest {

    private RecyclerView.ViewHolder bind(FuncListAdapter adapter, FragmentActivity activity, int position) {
        FrameLayout parent = new FrameLayout(activity);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void toolRowShowsItsNameAndItsRedDotOnlyForTheConfiguredFeature() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // red dot type 5 is the uninstall tool
        FuncListAdapter adapter = new FuncListAdapter(new ArrayList<>(Arrays.asList(2, 107, 110)), 5);
        RecyclerView list = new RecyclerView(activity);
        list.setAdapter(adapter);

        RecyclerView.ViewHolder title = bind(adapter, activity, 0);
        assertEquals(activity.getString(com.cleanerapp.filesgo.R.string.string_func_recommend),
                ((TextView) title.itemView.findViewById(com.cleanerapp.filesgo.R.id.tv_title)).getText().toString());

        RecyclerView.ViewHolder uninstall = bind(adapter, activity, 1);
        assertEquals(activity.getString(com.cleanerapp.filesgo.R.string.string_app_uninstall),
                ((TextView) uninstall.itemView.findViewById(com.cleanerapp.filesgo.R.id.tv_func)).getText().toString());
        assertEquals(View.VISIBLE, uninstall.itemView.findViewById(com.cleanerapp.filesgo.R.id.view_red_dot).getVisibility());

        RecyclerView.ViewHolder reset = bind(adapter, activity, 2);
        assertEquals(View.GONE, reset.itemView.findViewById(com.cleanerapp.filesgo.R.id.view_red_dot).getVisibility());
    }
}
