/*
 * Shows the large-files list page, built like the downloads page but with its own title, item type
 * and recent-task key. A notification source passed in the intent is tracked, and all groups start
 * unchecked until the user picks them.
 */
package good.security;

import android.os.Bundle;
import android.text.TextUtils;

import clean.BaseFileListActivity;
import clean.FileListItem;
import clean.NotificationTracker;
import clean.RecentTaskUtils;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大视频文件页面
 */
public class LargeFilesActivity extends BaseFileListActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.string_large_files);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.color_white));
        setLightStatusBar(true);

        // The extra is empty or missing on a normal launch, so tracking happens only for
        // notification launches.
        String from = getIntent().getStringExtra("key_notification");
        if (!TextUtils.isEmpty(from)) {
            NotificationTracker.track(from);
        }

        RecentTaskUtils.record(getApplicationContext(), "key_discovery_video");
    }

    @Override
    public void buildListItems(HashMap<String, ListGroupItemForRubbish> groups, List<FileListItem> list) {
        int i = 0;
        for (Map.Entry<String, ListGroupItemForRubbish> entry : groups.entrySet()) {
            // Each map entry becomes one LargeFileListItem, indexed in HashMap iteration order.
            list.add(LargeFileListItem.create(i, entry.getValue()));
            i++;
        }
    }

    @Override
    public boolean isDefaultChecked() {
        return false;
    }
}
