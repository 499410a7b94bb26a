package com.soldenor;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import bolts.Task;
import good.security.BaseActivity2;

/**
 * A list of the videos or images on storage, one folder at a time; the folder is picked in a
 * {@link SelectPhotoDirPopup} under the folder button.
 */
abstract class MediaPickerActivity extends BaseActivity2 {

    protected final List<CleanFileInfo> shown = new ArrayList<>();
    protected LinkedHashMap<String, List<CleanFileInfo>> groups = new LinkedHashMap<>();
    protected String currentFolder;
    protected MediaAdapter adapter;
    private TextView folderButton;
    private TextView emptyText;
    private SelectPhotoDirPopup popup;

    /** Title of the screen. */
    protected abstract int titleRes();

    /** The files to offer, read off the main thread. */
    protected abstract List<CleanFileInfo> loadFiles();

    /** Whether rows carry a check box. */
    protected abstract boolean checkable();

    /** A row was tapped (rows without a check box). */
    protected abstract void onItemClick(CleanFileInfo item);

    /** Second line of a row. */
    protected abstract String describe(CleanFileInfo item);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compress_picker);
        ((TextView) findViewById(R.id.tv_picker_title)).setText(titleRes());
        findViewById(com.cleanapp.av.R.id.iv_back).setOnClickListener(v -> finish());
        folderButton = findViewById(R.id.tv_picker_folder);
        emptyText = findViewById(R.id.tv_picker_empty);
        folderButton.setOnClickListener(v -> showFolders());
        ListView listView = findViewById(R.id.lv_picker);
        adapter = new MediaAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!checkable()) {
                    MediaPickerActivity.this.onItemClick(shown.get(position));
                } else {
                    // a tap on the row checks it as its box does
                    ((CheckBox) view.findViewById(R.id.cb_media_select)).toggle();
                }
            }
        });
        reload();
    }

    /** Reads the files again and shows the current folder (the first one if it is gone). */
    protected void reload() {
        emptyText.setText(R.string.compress_picker_loading);
        emptyText.setVisibility(View.VISIBLE);
        String allLabel = getString(R.string.compress_picker_all);
        Task.callInBackground(() -> MediaFolders.group(loadFiles(), allLabel))
                .continueWith(task -> {
                    if (isFinishing() || task.getResult() == null) {
                        return null;
                    }
                    groups = task.getResult();
                    showFolder(groups.containsKey(currentFolder) ? currentFolder : allLabel);
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }

    protected void showFolder(String folder) {
        currentFolder = folder;
        shown.clear();
        List<CleanFileInfo> files = groups.get(folder);
        if (files != null) {
            shown.addAll(files);
        }
        folderButton.setText(getString(R.string.compress_picker_folder, folder, shown.size()));
        emptyText.setText(R.string.compress_picker_empty);
        emptyText.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        refreshActions();
        adapter.notifyDataSetChanged();
    }

    /** The shown folder or the checked rows changed. */
    protected void refreshActions() {
    }

    private void showFolders() {
        if (groups.isEmpty()) {
            return;
        }
        // The current folder goes first: the popup marks its first entry as selected.
        List<String> dirs = new ArrayList<>();
        dirs.add(currentFolder);
        for (String folder : groups.keySet()) {
            if (!folder.equals(currentFolder)) {
                dirs.add(folder);
            }
        }
        popup = new SelectPhotoDirPopup(this, dirs, this::showFolder);
        popup.showBelow(folderButton);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popup != null) {
            popup.dismiss();
            popup.release();
        }
    }

    protected String formatSize(long size) {
        return Formatter.formatFileSize(this, size);
    }

    /** Rows of the shown folder. */
    protected class MediaAdapter extends BaseAdapter {
        final List<CleanFileInfo> checked = new ArrayList<>();

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public CleanFileInfo getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compress_media, parent, false);
            CleanFileInfo item = getItem(position);
            ((TextView) row.findViewById(R.id.tv_media_name)).setText(item.name);
            ((TextView) row.findViewById(R.id.tv_media_info)).setText(describe(item));
            Glide.with(row.getContext()).load(new File(item.path))
                    .into((ImageView) row.findViewById(R.id.iv_media_thumb));
            CheckBox box = row.findViewById(R.id.cb_media_select);
            box.setVisibility(checkable() ? View.VISIBLE : View.GONE);
            box.setOnCheckedChangeListener(null);
            box.setChecked(checked.contains(item));
            box.setOnCheckedChangeListener((button, isChecked) -> {
                checked.remove(item);
                if (isChecked) {
                    checked.add(item);
                }
                refreshActions();
            });
            return row;
        }
    }
}
