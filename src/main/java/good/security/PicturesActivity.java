/*
 * Shows the pictures list page, with the title, status bar and one ImageListItem per group, all
 * checked by default. On creation it tracks a notification launch, logs a page-view event and
 * records a recent task. After a clean finishes it may show a store rating dialog.
 */
package good.security;

import android.os.Bundle;
import android.text.TextUtils;

import clean.BaseFileListActivity;
import clean.FileListItem;
import clean.StoreEvaluateDialog;
import clean.NotificationTracker;
import clean.RecentTaskUtils;
import clean.PrefUtils;
import clean.StatsReporter;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片页面
 */
public class PicturesActivity extends BaseFileListActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.string_images);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.color_white));
        setLightStatusBar(true);

        String from = getIntent().getStringExtra("key_notification");
        if (!TextUtils.isEmpty(from)) {
            NotificationTracker.track(from);
        }

        // This is logged on every onCreate, so a configuration change logs the page view again.
        StatsReporter.logEvent("Picturepage", "", "");

        RecentTaskUtils.record(getApplicationContext(), "key_discovery_camera_image");
    }

    @Override
    public void buildListItems(HashMap<String, ListGroupItemForRubbish> groups, List<FileListItem> list) {
        int i = 0;
        for (Map.Entry<String, ListGroupItemForRubbish> entry : groups.entrySet()) {
            list.add(ImageListItem.create(i, entry.getValue()));
            i++;
        }
    }

    @Override
    protected void onCleanFinished() {
        super.onCleanFinished();
        // The dialog shows whenever the store_evaluate flag is still false. Nothing in this class
        // sets that flag, so the dialog appears after each finished clean until true is stored
        // elsewhere.
        if (!PrefUtils.getBoolean(this, "store_evaluate", false)) {
            // The simple class name serves as the fragment tag.
            StoreEvaluateDialog.newInstance().show(getSupportFragmentManager(), getClass().getSimpleName());
        }
    }

    @Override
    public boolean isDefaultChecked() {
        return true;
    }
}
