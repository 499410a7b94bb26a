/*
 * Shows a list of files in two collapsible groups, one for files modified within about 90 days and
 * one for older files, and keeps a running byte count of the files checked for deletion.
 * loadGroups sorts each item into a group by daysAgo, has the hosting DownloadedFilesActivity2
 * sort each group, and gives the headers to the adapter. A tap either opens or closes a group,
 * opens FileViewerActivity on the tapped group's files, or flips check states while adjusting
 * selectedSize. Each selection change is posted as a BottomUpdateEvent tagged with pagerPosition.
 * EventBus CheckItemEvent messages for this page adjust the count, and any DeleteEvent starts a
 * background delete whose result is shown on the UI thread.
 */
package good.security;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.util.Pair;

import bolts.Continuation;
import bolts.Task;

import clean.BaseMultiItemAdapter;
import clean.BaseRecyclerAdapter2;
import clean.BottomUpdateEvent;
import clean.CacheHelper;
import clean.CheckItemEvent;
import clean.CheckableNode;
import clean.CleanListFragment;
import clean.CleanManager;
import clean.DeleteEvent;
import clean.CleanListFragment.SortOrder;
import clean.SizeFormatter;
import clean.StatsReporter;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class FileCleanFragment extends CleanListFragment {
    /**
     * dateFormat, creationTime and today are shared by daysAgo: today is reused as a scratch Date,
     * and all ages are measured from the moment the fragment was built, not from the moment of the
     * call.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final long creationTime = System.currentTimeMillis();
    private final Date today = new Date();
    private List<CleanFileInfo> items;
    /**
     * Headers that loadGroups appends to; the adapter is given this same list.
     */
    private List<HeaderItem> groups = new ArrayList<>();
    /**
     * Set when a file is opened in the viewer; deleteSelected looks up the ids from a DeleteEvent
     * only in this list.
     */
    List<CleanFileInfo> viewerItems;
    /**
     * Running byte total of checked files, changed step by step by checkbox taps and
     * CheckItemEvents, replaced by getTotalSize and set to 0 by deletions.
     */
    protected long selectedSize = 0;
    /**
     * Guards the two background deletes so that a second one started while the first runs returns
     * null and deletes nothing.
     */
    protected boolean deleting;
    /**
     * Identifies this page in outgoing BottomUpdateEvents, viewer intents and the filter on
     * incoming CheckItemEvents.
     */
    private int pagerPosition;

    public FileCleanFragment(List<CleanFileInfo> items, boolean sticky, int pagerPosition) {
        super();
        this.stickyHeader = sticky;
        this.items = items;
        this.pagerPosition = pagerPosition;
        // A null list is replaced with an empty one so that loadGroups can iterate without a
        // check.
        if (items == null) {
            this.items = new ArrayList<>();
        }
    }

    @Override
    protected BaseMultiItemAdapter createAdapter() {
        // The adapter starts with no data; loadGroups fills it with headers.
        return new DownloadedFilesActivity2.FileListAdapter(null);
    }

    /**
     * Holds the within-90-days header first and the older header second; either is null when no
     * file falls into it.
     */
    private HeaderItem[] groupArray = null;

    @Override
    public void loadGroups() {
        HeaderItem wechatHeader = null;
        HeaderItem qqHeader = null;
        if (items.size() > 0) {
            for (CleanFileInfo item : items) {
                // A file lands in the older group when its calendar date is more than 90 days
                // before creation, e.g. daysAgo 91; a parse failure gives 0 and so puts the file
                // in the recent group.
                if (daysAgo(item.modifiedTime) > 90) {
                    if (qqHeader == null) {
                        // The header's Pair holds its label and a timestamp 91 days before
                        // creation; the label is what reportGroupClick and reportGroupCheck
                        // compare.
                        Pair<String, Long> param = new Pair<>("三个月以前", creationTime - TimeUnit.DAYS.toMillis(91));
                        qqHeader = new HeaderItem(param);
                    }
                    qqHeader.add(new FileItem(qqHeader, item) {
                        @Override
                        public int getType() {
                            // Children report view type 3 with sticky headers and 2 without, so
                            // the adapter can pick a layout.
                            return stickyHeader ? 3 : 2;
                        }
                    });
                } else {
                    if (wechatHeader == null) {
                        Pair<String, Long> param = new Pair<>("三个月内", creationTime - TimeUnit.DAYS.toMillis(90));
                        wechatHeader = new HeaderItem(param);
                    }
                    wechatHeader.add(new FileItem(wechatHeader, item) {
                        @Override
                        public int getType() {
                            return stickyHeader ? 3 : 2;
                        }
                    });
                }
            }

        }

        groupArray = new HeaderItem[]{wechatHeader, qqHeader};

        // Groups are added only when hosted by DownloadedFilesActivity2, which does the sorting;
        // otherwise the adapter gets an empty list.
        for (HeaderItem groupItem : groupArray) {
            if (groupItem != null && getActivity() instanceof DownloadedFilesActivity2) {
                ((DownloadedFilesActivity2) getActivity()).sortItems(groupItem.getChildren());
                groups.add(groupItem);
            }
        }

        adapter.setData(groups);
        // Only the last group in the list is expanded, which is the older group whenever it
        // exists.
        if (adapter.getData().size() > 0) {
            adapter.expand(adapter.getData().size() - 1);
        }

    }

    public long getSelectedSize() {
        return selectedSize;
    }

    @Override
    protected long getTotalSize() {
        // Each call overwrites the running count with the base class's total, so any step-by-step
        // changes made earlier are dropped.
        selectedSize = super.getTotalSize();
        return selectedSize;
    }

    // Whole days between the given time's calendar date and now, counting that date as day 1
    public int daysAgo(long time) {
        today.setTime(time);
        long diffDays;
        try {
            // Formatting to yyyy-MM-dd and parsing back gives local midnight of the file's date.
            // Example: a file from yesterday evening with creation at 10:00 today is 34 hours
            // after yesterday's midnight, so 34/24 = 1 and 1 + 1 gives 2.
            diffDays = (creationTime - dateFormat.parse(dateFormat.format(today)).getTime()) / (1000 * 60 * 60 * 24) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
            diffDays = 0;
        }
        return (int) diffDays;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter2 adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        if (!(adapter instanceof DownloadedFilesActivity2.FileListAdapter)) {
            return;
        }

        DownloadedFilesActivity2.FileListAdapter fileAdapter = (DownloadedFilesActivity2.FileListAdapter) adapter;
        CheckableNode checkedItem = fileAdapter.getData().get(position);
        if (checkedItem instanceof HeaderItem) {
            // Expansion is toggled before reporting, so reportGroupClick sees the new expanded
            // state.
            fileAdapter.toggleExpand(position);
            reportGroupClick((HeaderItem) checkedItem);
        } else if (checkedItem instanceof FileItem) {
            FileItem item = (FileItem) checkedItem;
            CleanFileInfo fileInfo = item.getData();
            // The viewer gets only the tapped file's group, and childIndex is its place within
            // that group.
            List<CleanFileInfo> currentItems = getGroupChildren(item);
            int childIndex = currentItems.indexOf(fileInfo);
            // FileViewerActivity reads the files from its static list rather than from the intent,
            // so the list is refilled before each launch.
            FileViewerActivity.files.clear();
            FileViewerActivity.files.addAll(currentItems);
            viewerItems = currentItems;

            Intent intent = new Intent(getActivity(), FileViewerActivity.class);
            intent.putExtra("child_position", childIndex);
            intent.putExtra("VIEWPAGER_POS", pagerPosition);
            intent.putExtra("delete_type", 1);
            intent.putExtra("from_album", true);
            startActivity(intent);
        }
    }

    @Override
    protected String getEmptyTips() {
        return getResources().getString(R.string.not_find_file);
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter2 adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);

        if (!(adapter instanceof DownloadedFilesActivity2.FileListAdapter)) {
            return;
        }

        DownloadedFilesActivity2.FileListAdapter fileAdapter = (DownloadedFilesActivity2.FileListAdapter) adapter;
        CheckableNode checkedItem = fileAdapter.getData().get(position);

        if (view.getId() == R.id.ccb_select && checkedItem instanceof HeaderItem) {
            //check item
            HeaderItem item = (HeaderItem) checkedItem;
            // The size is adjusted before the state changes: a checked or partly checked header is
            // about to be fully unchecked, so only the checked part is subtracted; an unchecked
            // header is about to be fully checked, so its total is added. Example: children of 10,
            // 20 and 30 bytes with only 10 checked subtract 10.
            if (checkedItem.getCheckState() == SelectCheckBox.CheckState.CHECK
                    || checkedItem.getCheckState() == SelectCheckBox.CheckState.PARTLY_CHECK) {  //选中状态被取消选中，需要减 selectSize
                selectedSize -= item.getCheckedSize();
            } else if (checkedItem.getCheckState() == SelectCheckBox.CheckState.UN_CHECK) {
                selectedSize += item.getTotalSize();
            }

            // Checks every child only if the header was unchecked; a partly checked header becomes
            // unchecked.
            checkedItem.setChecked(checkedItem.getCheckState() == SelectCheckBox.CheckState.UN_CHECK);
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onSelectionChanged();
            }
            postSelectionChanged();

            // Runs after setChecked, so the report reflects the header's new state.
            reportGroupCheck(item);
        } else if (view.getId() == R.id.ccb_select && checkedItem instanceof FileItem) {
            adapter.notifyDataSetChanged();
            // Flips the file's own state, and the size step below reads the state after the flip:
            // now checked adds the file size, otherwise subtracts it.
            checkedItem.setChecked(checkedItem.getCheckState() != SelectCheckBox.CheckState.CHECK);
            if (listener != null) {
                listener.onSelectionChanged();
            }

            FileItem item = (FileItem) checkedItem;

            CleanFileInfo fileInfo = item.getData();
            if (checkedItem.getCheckState() == SelectCheckBox.CheckState.CHECK) {
                selectedSize += fileInfo.size;
            } else {
                selectedSize -= fileInfo.size;
            }
            postSelectionChanged();
        }
    }

    public List<CleanFileInfo> getCheckedItems() {
        if (adapter instanceof DownloadedFilesActivity2.FileListAdapter) {
            return ((DownloadedFilesActivity2.FileListAdapter) adapter).getCheckedItems();
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * Returns null when there is no adapter, when the item has no parent row (-1), when the parent
     * is not a header or when its children are null; otherwise it returns a new list of the
     * children's file data in display order.
     */
    private List<CleanFileInfo> getGroupChildren(FileItem item) {
        if (adapter == null)
            return null;
        int parentPos = adapter.getParentPosition(item);
        if (parentPos != -1) {
            CheckableNode parent = adapter.getData().get(parentPos);
            if (parent instanceof HeaderItem) {
                HeaderItem group = (HeaderItem) parent;
                if (group.getChildren() != null) {
                    List<CleanFileInfo> list = new ArrayList<>(group.getChildren().size());
                    for (FileItem child : group.getChildren()) {
                        list.add(child.getData());
                    }
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds the list from the headers found in the current adapter rows, sorts their children
     * again, and leaves every group collapsed.
     */
    public void refreshGroups() {
        if (adapter != null) {
            List<HeaderItem> groups = new ArrayList<>();
            for (Object node : adapter.getData()) {
                if (node instanceof HeaderItem) {
                    if (getActivity() instanceof DownloadedFilesActivity2) {
                        DownloadedFilesActivity2 parent = (DownloadedFilesActivity2) getActivity();
                        HeaderItem group = (HeaderItem) node;
                        parent.sortItems(group.getChildren());
                        groups.add(group);
                    }
                }
            }
            adapter.setData(groups);
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).isExpanded()) {
                    // The flag is cleared together with the adapter collapse, so that a later
                    // toggle opens the group again.
                    groups.get(i).setExpanded(false);
                    adapter.collapse(i, false, false);
                }
            }

        }
    }

    /**
     * Tells listeners, for example the bottom bar, the current byte count for this page.
     */
    protected void postSelectionChanged() {
        BottomUpdateEvent event = new BottomUpdateEvent();
        event.page = pagerPosition;
        event.size = selectedSize;
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onCheckItem(CheckItemEvent event) {
        // Messages for other pages are ignored, because each page keeps its own count.
        if (event.position != pagerPosition) {
            return;
        }
        if (event.checked) {
            selectedSize += event.file.size;
        } else {
            selectedSize -= event.file.size;
        }
        // The count is adjusted before the adapter row is refreshed, and the new total is then
        // posted.
        removeItem(event.file);
        postSelectionChanged();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onDeleteEvent(DeleteEvent event) {
        // A selective delete needs a non-empty id set; an empty or null set does nothing, while a
        // delete that is not selective removes every checked file.
        if (event.selectedOnly) {
            Set<Integer> selectedIdSet = event.ids;
            if (selectedIdSet != null && selectedIdSet.size() > 0) {
                deleteSelected(selectedIdSet);
            }
        } else {
            deleteAll();
        }
    }

    public void deleteSelected(Set<Integer> ids) {
        Task.callInBackground(new Callable() {
            @Override
            public Object call() throws Exception {
                return compute();
            }

            public String compute() throws Exception {
                // A delete already in progress makes this one return null; the UI step still runs,
                // skipping the toast but still posting the count and removing the ids.
                if (deleting) {
                    return null;
                }
                deleting = true;

                List<CleanFileInfo> selectedItems = new ArrayList<>();
                long totalSize = 0;
                // The count is set to 0 before the scan, so the event posted afterwards shows
                // nothing selected.
                selectedSize = 0;
                if (viewerItems != null && !viewerItems.isEmpty()) {
                    for (CleanFileInfo item : viewerItems) {
                        // Ids are matched against each CleanFileInfo's hashCode, and a match is
                        // deleted only if that file is also checked.
                        int fileId = item.hashCode();
                        if (ids.contains(fileId)) {
                            if (item.isChecked()) {
                                selectedItems.add(item);
                                totalSize += item.size;
                            }
                        }
                    }
                }

                String fsize = String.format(Locale.US,
                        getString(com.cleanapp.av.R.string.app_clean_h_c_d_d), SizeFormatter.formatSize(totalSize));
                // The order is to record the files in the activity's static selectedFiles, mark
                // them deleted in the cache and flush it, and then delete them through
                // CleanManager, all before clearing the flag.
                DownloadedFilesActivity2.selectedFiles.addAll(selectedItems);
                CacheHelper.markDeleted(activity, selectedItems);
                CacheHelper.flush(activity);
                CleanManager.getInstance().deleteFiles(selectedItems);
                deleting = false;
                return fsize;
            }
        }).onSuccess(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                String size = task.getResult();
                if (size != null) {
                    Toast.makeText(activity, size, Toast.LENGTH_SHORT).show();
                }

                postSelectionChanged();

                // Rows are removed by the same ids as the delete request, not by the filtered
                // selectedItems list.
                removeByIds(ids);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void deleteAll() {
        Task.callInBackground(new Callable() {
            @Override
            public Object call() throws Exception {
                return compute();
            }

            public String compute() throws Exception {
                if (deleting) {
                    return null;
                }
                deleting = true;

                List<CleanFileInfo> selectedItems = new ArrayList<>();
                // Uses the adapter's checked items rather than viewerItems, so it works whether or
                // not the viewer was opened.
                selectedItems.addAll(getCheckedItems());

                String fsize = String.format(Locale.US,
                        getString(com.cleanapp.av.R.string.app_clean_h_c_d_d), SizeFormatter.formatSize(getTotalSize()));
                // Zeroed after getTotalSize (which sets it) so the bar shows nothing selected.
                selectedSize = 0;
                DownloadedFilesActivity2.selectedFiles.addAll(selectedItems);
                CacheHelper.markDeleted(activity, selectedItems);
                CacheHelper.flush(activity);
                CleanManager.getInstance().deleteFiles(selectedItems);
                deleting = false;
                return fsize;
            }
        }).onSuccess(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                String size = task.getResult();
                if (size != null) {
                    Toast.makeText(activity, size, Toast.LENGTH_SHORT).show();
                }

                postSelectionChanged();

                // The adapter drops every checked row instead of removing rows by id.
                adapter.removeChecked();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Returns false without changing anything when the adapter is another type; otherwise it
     * returns the adapter's own result.
     */
    public boolean removeByIds(Set<Integer> removedIds) {
        if (adapter instanceof DownloadedFilesActivity2.FileListAdapter) {
            return ((DownloadedFilesActivity2.FileListAdapter) adapter).removeItems(removedIds);
        }
        return false;
    }

    public boolean removeItem(CleanFileInfo item) {
        if (adapter instanceof DownloadedFilesActivity2.FileListAdapter) {
            // The listener is notified only when the adapter reports that it changed the row.
            boolean ret = ((DownloadedFilesActivity2.FileListAdapter) adapter).refreshItem(item);
            if (ret) {
                if (listener != null) {
                    listener.onSelectionChanged();
                }
                return true;
            }
        }
        return false;
    }

    private void reportGroupClick(HeaderItem item) {
        // Nothing is reported unless the activity has a source tag. The group is identified by its
        // label, the event by the expanded state, and the tag "wechat" picks the wx_ event name
        // while any other tag picks the qq_ one.
        if (TextUtils.isEmpty(DownloadedFilesActivity2.sourceTag)) {
            return;
        }

        String t = item.getData().first;
        if (t.equals("三个月内")) {
            if (item.isExpanded()) {//展开
                if (DownloadedFilesActivity2.sourceTag.equals("wechat")) {
                    StatsReporter.report("wx_downloaded_viewed_file", "file_clean_within_on", "");
                } else {
                    StatsReporter.report("qq_downloaded_viewed_file", "file_clean_within_on", "");
                }
            } else {
                if (DownloadedFilesActivity2.sourceTag.equals("wechat")) {
                    StatsReporter.report("wx_downloaded_viewed_file", "file_clean_within_off", "");
                } else {
                    StatsReporter.report("qq_downloaded_viewed_file", "file_clean_within_off", "");
                }
            }
        } else {
            if (item.isExpanded()) {//展开
                if (DownloadedFilesActivity2.sourceTag.equals("wechat")) {
                    StatsReporter.report("wx_downloaded_viewed_file", "file_clean_ago_on", "");
                } else {
                    StatsReporter.report("qq_downloaded_viewed_file", "file_clean_ago_on", "");
                }
            } else {
                if (DownloadedFilesActivity2.sourceTag.equals("wechat")) {
                    StatsReporter.report("wx_downloaded_viewed_file", "file_clean_ago_off", "");
                } else {
                    StatsReporter.report("qq_downloaded_viewed_file", "file_clean_ago_off", "");
                }
            }
        }

    }

    private void reportGroupCheck(HeaderItem item) {
        if (TextUtils.isEmpty(DownloadedFilesActivity2.sourceTag)) {
            return;
        }

        String t = item.getData().first;
        if (t.equals("三个月内")) {
            // Only a fully checked header counts as select-all; any other state reports the
            // _all_off variant.
            if (item.getCheckState() == SelectCheckBox.CheckState.CHECK) {//全选
                if (DownloadedFilesActivity2.sourceTag.equals("wechat")) {
                    StatsReporter.report("wx_downloaded_viewed_file", "file_clean_within_all", "");
                } else {
                    StatsReporter.report("qq_downloaded_viewed_file", "file_clean_within_all", "");
                }
            } else {
                if (DownloadedFilesActivity2.sourceTag.equals("wechat")) {
                    StatsReporter.report("wx_downloaded_viewed_file", "file_clean_within_all_off", "");
                } else {
                    StatsReporter.report("qq_downloaded_viewed_file", "file_clean_within_all_off", "");
                }
            }
        } else {
            if (item.getCheckState() == SelectCheckBox.CheckState.CHECK) {//全选
                if (DownloadedFilesActivity2.sourceTag.equals("wechat")) {
                    StatsReporter.report("wx_downloaded_viewed_file", "file_clean_ago_all", "");
                } else {
                    StatsReporter.report("qq_downloaded_viewed_file", "file_clean_ago_all", "");
                }
            } else {
                if (DownloadedFilesActivity2.sourceTag.equals("wechat")) {
                    StatsReporter.report("wx_downloaded_viewed_file", "file_clean_ago_all_off", "");
                } else {
                    StatsReporter.report("qq_downloaded_viewed_file", "file_clean_ago_all_off", "");
                }
            }
        }
    }

    @Override
    protected int getSpanCount() {
        // Span count handed to the base list, which uses 3 columns.
        return 3;
    }
}
