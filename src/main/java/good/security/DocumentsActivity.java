/*
 * Shows the documents list page on top of the shared file-list activity. It supplies the title and
 * a white light status bar, builds one DocumentListItem per scanned group, and has every group
 * start checked.
 */
package good.security;

import android.os.Bundle;

import clean.BaseFileListActivity;
import clean.FileListItem;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文档页面
 */
public class DocumentsActivity extends BaseFileListActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.string_documents);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.color_white));
        setLightStatusBar(true);
    }

    @Override
    public void buildListItems(HashMap<String, ListGroupItemForRubbish> groups, List<FileListItem> list) {
        // This position counter goes to each item. It follows HashMap entry order, which is not
        // insertion order, so an index need not match any sort order of the groups.
        int i = 0;
        for (Map.Entry<String, ListGroupItemForRubbish> entry : groups.entrySet()) {
            list.add(DocumentListItem.create(i, entry.getValue()));
            i++;
        }
    }

    @Override
    public boolean isDefaultChecked() {
        return true;
    }
}
