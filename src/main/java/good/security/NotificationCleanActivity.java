package good.security;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clean.BaseRecyclerAdapter2;
import clean.DataItem;
import clean.GroupItem;
import clean.ListItem;
import clean.NotificationCache;
import clean.NotificationCleaner;
import clean.NotificationInfo;
import clean.StatsReporter;

import com.cleanerapp.filesgo.R;

/**
 * The notification cleaner: the caught notifications grouped by app. A header tap expands or
 * collapses its app, a tap on a notification clears it, "Clean all" clears them all and opens the result page.
 */
public class NotificationCleanActivity extends BaseActivity2 implements NotificationCache.Listener {

    private NotificationCleanAdapter adapter;
    private View grantButton;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_clean);
        StatsReporter.reportPageView("NotifyCleaner", "NotifyCleanerPage");
        grantButton = findViewById(R.id.btn_grant);
        emptyView = findViewById(R.id.tv_empty);
        RecyclerView list = findViewById(R.id.rv_notification);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationCleanAdapter();
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter2 a, View view, int position) {
                ListItem item = adapter.getItem(position);
                if (item instanceof GroupItem) {
                    if (((GroupItem) item).isExpanded()) {
                        adapter.collapse(position);
                    } else {
                        adapter.expand(position, false, true);
                    }
                } else if (item instanceof DataItem && ((DataItem) item).getData() instanceof NotificationInfo) {
                    clearOne((DataItem<NotificationInfo>) item);
                }
            }
        });
        grantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                } catch (Exception e) {
                    return;
                }
            }
        });
        findViewById(R.id.btn_clean_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAll();
            }
        });
        for (NotificationInfo info : NotificationCache.getNotifications()) {
            adapter.addNotification(newRow(info));
        }
        NotificationCache.setListener(this);
        updateViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening the screen turns the cleaner on; it catches once access is granted.
        NotificationCleaner.setEnabled(this, true);
        updateViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCache.setListener(null);
    }

    @Override
    public void onAdded(NotificationInfo info) {
        adapter.addNotification(newRow(info));
        updateViews();
    }

    @Override
    public void onRemoved(NotificationInfo info) {
        updateViews();
    }

    private static DataItem<NotificationInfo> newRow(NotificationInfo info) {
        return new DataItem<NotificationInfo>(info) {
            @Override
            public int getItemType() {
                return 3;
            }
        };
    }

    void clearOne(DataItem<NotificationInfo> item) {
        adapter.removeNotification(item);
        NotificationCache.remove(item.getData());
        updateViews();
    }

    /** Clears every caught notification and opens the notification result page with their count. */
    void clearAll() {
        int cleared = NotificationCache.getNotifications().size();
        NotificationCache.clear();
        adapter.setData(null);
        Intent intent = new Intent();
        intent.setClassName(this, "good.security.NotificationResultActivity");
        intent.putExtra("commontransition_bottomtitle_text", String.valueOf(cleared));
        startActivity(intent);
        finish();
    }

    private void updateViews() {
        grantButton.setVisibility(NotificationCleaner.isAccessGranted(this) ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(adapter.countVisibleChildren() == 0 ? View.VISIBLE : View.GONE);
    }
}
