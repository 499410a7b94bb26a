package good.security;

import android.os.Bundle;

import clean.RubbishActivity;
import clean.RubbishItem;

import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示视频
 */
public class VideoRubbishActivity extends RubbishActivity {

    @Override
    protected String getTitleText() {
        return getString(com.cleanerapp.filesgo.R.string.string_videos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(getResources().getColor(com.cleanapp.av.R.color.color_white));
        setHeaderVisible(true);
    }

    @Override
    public void collectItems(HashMap<String, ListGroupItemForRubbish> map, List<RubbishItem> items) {
        int i = 0;
        for (Map.Entry<String, ListGroupItemForRubbish> child : map.entrySet()) {
            items.add(RubbishItemFactory.create(i, child.getValue()));
            i++;
        }
    }

    @Override
    public boolean supportsSelection() {
        return true;
    }
}
