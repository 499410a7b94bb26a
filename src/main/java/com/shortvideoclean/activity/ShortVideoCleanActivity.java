package com.shortvideoclean.activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import clean.AppLabelUtil;
import clean.BaseFileListActivity;
import clean.CleanManager;
import clean.FileListItem;
import clean.ShortVideoScanner;
import clean.SizeFormatter;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The short-video apps' videos and caches that the short-video scan finds, grouped by app. Checked
 * files are deleted; the freed size is shown and the size left goes to the home card.
 */
public class ShortVideoCleanActivity extends BaseFileListActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.string_short_video_name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.color_white));
        setLightStatusBar(true);
    }

    /** The files of a fresh short-video scan. */
    @Override
    protected List<File> collectFiles(CleanManager.CleanResult result) {
        List<File> files = new ArrayList<>();
        for (CleanFileInfo info : ShortVideoScanner.scan(null).items) {
            files.add(new File(info.path));
        }
        return files;
    }

    /** Every file the scan found belongs here. */
    @Override
    public boolean accept(File file) {
        return true;
    }

    /** The label of the app whose folder (Android/data/&lt;package&gt;) holds the file. */
    @Override
    protected String groupOf(File file) {
        String data = new File(Environment.getExternalStorageDirectory(), "Android/data").getAbsolutePath() + File.separator;
        String rest = file.getAbsolutePath().substring(data.length());
        int slash = rest.indexOf(File.separatorChar);
        return AppLabelUtil.getAppLabel(this, slash < 0 ? rest : rest.substring(0, slash));
    }

    /** One group per app, the largest first. */
    @Override
    public void buildListItems(HashMap<String, ListGroupItemForRubbish> groups, List<FileListItem> list) {
        List<ListGroupItemForRubbish> apps = new ArrayList<>(groups.values());
        Collections.sort(apps, new Comparator<ListGroupItemForRubbish>() {
            @Override
            public int compare(ListGroupItemForRubbish a, ListGroupItemForRubbish b) {
                return Long.compare(b.totalSize, a.totalSize);
            }
        });
        for (int i = 0; i < apps.size(); i++) {
            list.add(new FileListItem(i, apps.get(i)));
        }
    }

    @Override
    public boolean isDefaultChecked() {
        return true;
    }

    /** Deletes, shows the bytes freed and tells the home card the bytes left. */
    @Override
    protected void deleteFiles(List<CleanFileInfo> files) {
        super.deleteFiles(files);
        long freed = 0;
        for (CleanFileInfo info : files) {
            if (!new File(info.path).exists()) {
                freed += info.size;
            }
        }
        long left = 0;
        for (FileListItem item : items) {
            left += item.group.totalSize;
        }
        EventBus.getDefault().post(new ShortVideoSizeEvent(left));
        Toast.makeText(this, getString(R.string.short_video_freed, SizeFormatter.formatSize(freed)),
                Toast.LENGTH_LONG).show();
    }
}
