package clean;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import good.security.RubbishListActivity;

/**
 * First page of the home pager: storage and memory in use, and the button that opens the junk
 * scan.
 */
public class HomeStatsFragment extends BaseFragment {

    private TextView storageView;
    private TextView memoryView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_stats, container, false);
        storageView = root.findViewById(R.id.tv_home_stats_storage);
        memoryView = root.findViewById(R.id.tv_home_stats_memory);
        root.findViewById(R.id.tv_home_stats_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.logClick("HomePage", "Junk Files", null);
                startActivity(new Intent(v.getContext(), RubbishListActivity.class));
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        update(HomeStats.read());
    }

    /** Whether the page's view is up and shows figures. */
    public boolean isReady() {
        return storageView != null && isAdded();
    }

    /** Shows the figures; ignored before the view exists. */
    public void update(HomeStats stats) {
        if (storageView == null || stats == null) {
            return;
        }
        storageView.setText(getString(R.string.home_stats_storage,
                SizeFormatter.formatSize(stats.storageUsed), SizeFormatter.formatSize(stats.storageTotal),
                HomeStats.percent(stats.storageUsed, stats.storageTotal)));
        memoryView.setText(getString(R.string.home_stats_memory,
                HomeStats.percent(stats.memoryUsed, stats.memoryTotal)));
    }
}
