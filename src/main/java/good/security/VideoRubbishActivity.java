/*
 * Lists video groups in the shared file-list screen. buildListItems turns each group in the map
 * into a VideoListItem numbered by position, and isDefaultChecked answers true to the base class.
 */
package good.security;

import android.os.Bundle;

import clean.BaseFileListActivity;
import clean.FileListItem;

import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示视频
 */
public class VideoRubbishActivity extends BaseFileListActivity {

    @Override
    protected String getPageTitle() {
        return getString(com.cleanerapp.filesgo.R.string.string_videos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar colour and style are applied after the base setup has run.
        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.color_white));
        setLightStatusBar(true);
    }

    @Override
    public void buildListItems(HashMap<String, ListGroupItemForRubbish> map, List<FileListItem> items) {
        int i = 0;
        // Numbering follows HashMap iteration order, so indices are not tied to the keys, which
        // are otherwise unused.
        for (Map.Entry<String, ListGroupItemForRubbish> child : map.entrySet()) {
            items.add(VideoListItem.create(i, child.getValue()));
            i++;
        }
    }

    @Override
    public boolean isDefaultChecked() {
        return true;
    }
}
