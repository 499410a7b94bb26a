package good.security;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import clean.BaseFileListActivity;
import clean.FileListItem;
import clean.FileTypeChecker;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

/**
 * Installation packages (.apk) of the selected scan result, by folder, to check and delete.
 */
public class InstallationFilesActivity extends BaseFileListActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.rubbish_group_apk);
    }

    @Override
    public boolean accept(File file) {
        return FileTypeChecker.isApk(file.getName());
    }

    @Override
    public void buildListItems(HashMap<String, ListGroupItemForRubbish> groups, List<FileListItem> list) {
        int i = 0;
        for (Map.Entry<String, ListGroupItemForRubbish> entry : groups.entrySet()) {
            list.add(DownloadedFileListItem.create(i, entry.getValue()));
            i++;
        }
    }

    /** A package left after installing is junk: all start checked. */
    @Override
    public boolean isDefaultChecked() {
        return true;
    }
}
