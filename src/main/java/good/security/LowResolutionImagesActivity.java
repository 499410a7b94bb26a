/*
 * Shows the low-resolution images list page. On the first visit it hides the list behind an
 * explanatory tips panel until the user confirms, and a stored flag keeps the panel from showing
 * again. Default checking comes from the inherited defaultChecked field.
 */
package good.security;

import android.os.Bundle;
import android.view.View;

import clean.BaseFileListActivity;
import clean.FileListItem;
import clean.PrefUtils;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存储清理-低分辨率图片
 */
public class LowResolutionImagesActivity extends BaseFileListActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.string_low_resolution_images);
    }

    @Override
    protected void initTipsView() {
        // The flag defaults to false, so a fresh install shows the tips. Once the user confirms,
        // the flag stays true, this block is skipped, and both views are left as they already are.
        if (!PrefUtils.getBoolean(getApplicationContext(), "low_image_tips", false)) {
            listContainer.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.VISIBLE);
            tipsConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is stored before the list is revealed, so the tips stay dismissed
                    // even if the page closes right after the tap.
                    PrefUtils.putBoolean(getApplicationContext(), "low_image_tips", true);
                    listContainer.setVisibility(View.VISIBLE);
                    tipsLayout.setVisibility(View.GONE);
                }
            });
            tipsTextView.setText(getResources().getString(R.string.string_low_resolution_images_funs));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.color_white));
        setLightStatusBar(true);
    }

    @Override
    public boolean isDefaultChecked() {
        return defaultChecked;
    }

    @Override
    public void buildListItems(HashMap<String, ListGroupItemForRubbish> groups, List<FileListItem> list) {
        int i = 0;
        for (Map.Entry<String, ListGroupItemForRubbish> entry : groups.entrySet()) {
            list.add(LowResolutionImageListItem.create(i, entry.getValue()));
            i++;
        }
    }
}
