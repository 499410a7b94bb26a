/*
 * Shows the audio files from the shared scan result on one selectable page and lets the user
 * select, delete, sort and switch the layout of them. setupPager pulls the children of three group
 * types out of CleanManager's result into one CleanPageFragment2. The activity then keeps the
 * bottom checkbox and delete button in step with that page through click, selection, page and
 * EventBus callbacks. On back, cleanUpAndExit subtracts the static selectedFiles from the scan
 * result and saves it. The nested CleanItemAdapter draws header and file rows, collects checked
 * files, formats times and removes or updates rows.
 */
package good.security;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import clean.BaseMultiItemAdapter;
import clean.BottomUpdateEvent;
import clean.CheckableNode;
import clean.CleanListFragment;
import clean.CleanManager;
import clean.CleanPagerAdapter;
import clean.ConfirmDialog;
import clean.DeleteEvent;
import clean.DisplayUtils;
import clean.DialogUtils;
import clean.SizeFormatter;
import clean.StatsReporter;
import clean.ViewHolder;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.BaseListItem;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own click handler, page-change listener, check listener of its fragment and
 * listener of the sort popup, so every callback below reads and writes the same fields.
 */
public class VoiceCleanActivity extends BaseActivity2 implements
        View.OnClickListener, ViewPager.OnPageChangeListener, BaseMultiItemAdapter.OnItemChangeListener, SortPopup.SortPopupListener {

    /**
     * setupPager sets the offscreen limit to pages.size() - 1, which is 0 with the single page it
     * adds.
     */
    private ScrollViewPager viewPager;

    private ImageView listStyleButton;
    private TextView deleteButton;
    private SelectCheckBox checkBox;
    /**
     * Created lazily on the first delete click and reused after that; its content and listener are
     * reset on every delete click.
     */
    private ConfirmDialog deleteDialog;

    /**
     * Read from CleanManager in setupPager, then changed and saved back in cleanUpAndExit.
     */
    private CleanManager.CleanResult scanResult;
    private CleanPagerAdapter pagerAdapter;
    /**
     * Index into pages, starting at 0 and changed only by onPageSelected; trackEvent logs only
     * while it is 0.
     */
    private int currentPage;
    private boolean listMode = true; //是否列表类型?
    private List<CleanPageFragment2> pages = new ArrayList<>();
    private SortPopup sortPopup;
    /**
     * Read by the sortFileItems comparator each time two items are compared, so a new value
     * applies to the next sort run.
     */
    private CleanListFragment.SortOrder sortType = CleanListFragment.SortOrder.TIME_FORWARD;
    boolean changed = false;

    /**
     * Static, so every instance shares it; setupPager empties it on creation, and cleanUpAndExit
     * subtracts and removes its entries from the scan result.
     */
    public static List<CleanFileInfo> selectedFiles = new ArrayList<>(); // 选中的文件
    /**
     * Static so the nested adapter can read it; equals is called on it throughout, so it must be
     * non-null once initViews runs.
     */
    public static String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_app_clean_image_list);
        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.color_white));
        setLightStatusBar(true);
        // Read before initViews, because initViews already calls equals on it.
        source = getIntent().getStringExtra("fromSource");
        initViews();
        // Runs after initViews because it uses the viewPager found there.
        setupPager();

        // 注册事件
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * Flattens the scan result: each non-null group with non-null children and a type code of 128,
     * 132 or 134 adds all its children to one list. For example, a type-128 group with 3 children
     * and a group of another type with 5 children give a page of 3 items.
     */
    private void setupPager() {

        // Emptied so entries left from an earlier screen are not subtracted from the scan result
        // on exit.
        if (selectedFiles != null){
            selectedFiles.clear();
        }

        List<CleanFileInfo> allItems = new ArrayList<>();
        scanResult = CleanManager.getInstance().getResult();
        for (CleanFileInfo cleanFileInfo : scanResult.files) {
            if (cleanFileInfo == null  || cleanFileInfo.children == null) {
                continue;
            }
            if (cleanFileInfo.type == 128 || cleanFileInfo.type == 132 || cleanFileInfo.type == 134){
                allItems.addAll(cleanFileInfo.children);
            }
        }
        // The single page gets index 0 and the current layout mode; registering this activity lets
        // onSelectionChanged keep the bottom checkbox in step.
        CleanPageFragment2 cleanFragment = new CleanPageFragment2(allItems, listMode, 0);
        cleanFragment.setCheckListener(this);
        pages.add(cleanFragment);

        pagerAdapter = new CleanPagerAdapter<>(getSupportFragmentManager(), pages, null);

        viewPager.setOffscreenPageLimit(pages.size() - 1);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScroll(true);
        // The button first shows the page total, not a checked size; a total of 0 leaves it
        // disabled.
        showTotalSize(0);
    }

    private void initViews() {
        ((TextView) (findViewById(com.nox.R.id.title))).setText(R.string.chat_audio);

        //find views
        findViewById(com.cleanapp.av.R.id.back).setOnClickListener(this);
        listStyleButton = (ImageView) findViewById(com.cleanapp.av.R.id.list_style);
        listStyleButton.setOnClickListener(this);

        // The recycler container, tabs and first bottom button are hidden; the second bottom
        // button is the delete button.
        findViewById(R.id.list_recycler_ll).setVisibility(View.GONE);


        viewPager = (ScrollViewPager) findViewById(com.cleanapp.av.R.id.viewpager);
        findViewById(com.cleanapp.av.R.id.tabs).setVisibility(View.GONE);
        findViewById(R.id.btn_bottom_first).setVisibility(View.GONE);
        deleteButton = (TextView) findViewById(R.id.btn_bottom_second);
        checkBox = (SelectCheckBox) findViewById(R.id.btn_bottom_checkbox);

        checkBox.setOnClickListener(this);

        deleteButton.setOnClickListener(this);
        findViewById(R.id.list_sort).setOnClickListener(this);

        // Two source values get a different delete background and checkbox drawable; other sources
        // keep the layout defaults.
        if (source.equals("qq") || source.equals("facebook")) {
            deleteButton.setBackground(getResources().getDrawable(R.drawable.selector_blue_btn6));
            //选中未选中图片
            checkBox.setSelectedResId(R.drawable.checkbox_checked);

        }
    }

    /**
     * Logs only on page 0 and only for two source values, each under its own category; any other
     * source logs nothing.
     */
    private void trackEvent(String event) {
        if (currentPage == 0) {
            if (source.equals("wechat")) {
                StatsReporter.logEvent("wx_voice_clean_wx", event, "");
            } else if (source.equals("qq")) {
                StatsReporter.logEvent("qq_voice_clean_chat", event, "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.cleanapp.av.R.id.back:
                trackEvent("voice_clean_back");
                onBackPressed();
                break;

            // Toggles on the page's state: if every item is checked it unchecks all, otherwise it
            // checks all, so a page with 3 of 5 checked becomes fully checked. The button then
            // shows the checked size.
            case R.id.btn_bottom_checkbox: {
                CleanPageFragment2 fragment = pages.get(currentPage);
                if (fragment.isAllChecked()) {
                    checkBox.setChecked(false);
                    fragment.selectAll(false);

                } else {

                    fragment.selectAll(true);
                    checkBox.setChecked(true);
                    checkBox.setType(SelectCheckBox.CheckState.CHECK);
                }
                showCheckedSize(currentPage);
                trackEvent("voice_clean_all");
                break;
            }
            case R.id.btn_bottom_second: {
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog(this);
                }

                String deleteSize = SizeFormatter.formatSize(pages.get(currentPage).getCheckedSize());
                // The prefix before deleteSize is four characters, which matches the 4 passed
                // below. deleteSize.length() is the other argument, so together they locate the
                // size inside dialogTxt; for example, "12 MB" sits at 4..9. The size shown is the
                // checked size, not the page total.
                String dialogTxt = "您已选中" + deleteSize + "音频文件, 删除后无法恢复, 确认删除吗？";

                // Two source values get the composed message with the size colored; any other
                // source gets a generic string resource and no colored range (false, 0, 0).
                if (source.equals("qq") || source.equals("facebook")) {
                    deleteDialog.setContent(dialogTxt, true, 4, deleteSize.length(), R.color.color_00b455);
                    deleteDialog.setConfirmBackground(getResources().getDrawable(R.drawable.selector_blue_btn6));

                } else {
                    deleteDialog.setContent(getResources().getString(R.string.string_delete_for_recycler), false, 0, 0, R.color.color_00b455);
                }
                deleteDialog.setCancelText(getResources().getString(com.cleanapp.av.R.string.string_cancel));
                deleteDialog.setConfirmText(getResources().getString(com.cleanapp.av.R.string.string_delete));

                // Replaced on every click, so onConfirm acts on whichever page is current when the
                // user confirms.
                deleteDialog.setListener(new ConfirmDialog.BottomDialogListener() {
                    @Override
                    public void onConfirm() {

                        CleanPageFragment2 cleanFragment = pages.get(currentPage);
                        //delete current page files
                        cleanFragment.onDeleteEvent(new DeleteEvent());
                        DialogUtils.dismiss(deleteDialog);
                        trackEvent("voice_clean_delete");
                    }

                    @Override
                    public void onCancel() {
                        DialogUtils.dismiss(deleteDialog);
                    }
                });
                DialogUtils.show(deleteDialog);
                break;
            }

            // The popup is built once; each time it opens, the current order is marked in a color
            // chosen by source, and it drops down under the sort button.
            case R.id.list_sort:
                if (sortPopup == null) {
                    sortPopup = new SortPopup(this);
                    sortPopup.setListener(this);
                }
                if (source.equals("qq") || source.equals("facebook")) {
                    sortPopup.setSelectedOrder(sortType, com.cleanapp.av.R.color.color_main);
                } else {
                    sortPopup.setSelectedOrder(sortType, R.color.color_00b455);
                }
                sortPopup.showAsDropDown(v);
                trackEvent("voice_clean_sort");
                break;

            // Flips the layout, shows the matching icon and pushes the new mode to every page.
            case com.cleanapp.av.R.id.list_style:
                listMode = !listMode;
                if (listMode) {
                    listStyleButton.setImageResource(R.drawable.pic_list_appclean);
                } else {
                    listStyleButton.setImageResource(R.drawable.pic_grid_appclean);
                }

                //更新所有页面数据
                for (CleanPageFragment2 fragment : pages) {
                    fragment.setListMode(listMode);
                }
                trackEvent("voice_clean_arrange");
                break;

        }
    }

    /**
     * Called by the page when a selection changes; sets only the bottom checkbox, not the delete
     * button.
     */
    @Override
    public void onSelectionChanged() {

        if (pages.get(currentPage).isAllChecked()) {
            checkBox.setChecked(true);
            checkBox.setType(SelectCheckBox.CheckState.CHECK);
        } else {
            checkBox.setChecked(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Ignores positions beyond the page list.
        if (position >= pages.size()) {
            return;
        }

        currentPage = position;
        if (pages.get(position).isAllChecked()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
            checkBox.setType(SelectCheckBox.CheckState.UN_CHECK);
        }
        // Shows the page total, not its checked size, after switching pages.
        showTotalSize(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * showTotalSize and showCheckedSize only differ in which page size they pass to
     * updateDeleteButton.
     */
    private void showTotalSize(int position) {
        long totalSize = pages.get(position).getTotalSize();
        updateDeleteButton(totalSize);
    }

    private void showCheckedSize(int position) {
        long checkedSize = pages.get(position).getCheckedSize();
        updateDeleteButton(checkedSize);
    }

    /**
     * EventBus subscriber, live between onCreate and onDestroy; events for pages other than the
     * current one are ignored.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onUpdateBottomEvent(final BottomUpdateEvent event) {
        if (event != null && event.page == currentPage) {
            updateDeleteButton(event.size);
        }
    }


    /**
     * Zero disables the button with gray text and a plain label; any other length enables it and
     * appends the formatted size in white through Html.fromHtml.
     */
    protected void updateDeleteButton(long length) {
        if (length == 0) {
            deleteButton.setEnabled(false);

            deleteButton.setTextColor(getResources().getColor(com.document.preview.R.color.zip_list_text_color));
            deleteButton.setText(getResources().getString(R.string.delete));

        } else {
            deleteButton.setEnabled(true);
            deleteButton.setTextColor(getResources().getColor(com.cleanapp.av.R.color.white));

            String cleanSizeString = getResources().getString(com.cleanapp.av.R.string.string_delete)
                    + " <font color='#FFFFFF'>"
                    + SizeFormatter.formatSize(length) + "</font>";
            deleteButton.setText(Html.fromHtml(cleanSizeString));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSortChanged(CleanListFragment.SortOrder type) {
        // Picking the order already in use does nothing; otherwise every page is asked to re-sort
        // and one time or size event is logged.
        if (sortType != type) {
            sortType = type;
            for (CleanPageFragment2 cleanFragment : pages) {
                cleanFragment.refreshSort();
            }

            if (sortType == CleanListFragment.SortOrder.TIME_FORWARD || sortType == CleanListFragment.SortOrder.TIME_REVERSE) {
                trackEvent("voice_clean_time");
            } else {
                trackEvent("voice_clean_size");
            }
        }
    }

    /**
     * Every back press goes through cleanUpAndExit, so the scan result is saved before leaving.
     */
    @Override
    public void onBackPressed() {
        cleanUpAndExit();
    }

    public void cleanUpAndExit() {

        // pages gets its one entry in setupPager during onCreate, so this branch runs only if no
        // page was added; it empties the scan result completely.
        if (pages.size() == 0) {
            if (scanResult != null) {
                scanResult.totalSize = 0;
                if (scanResult.files != null) {
                    scanResult.files.clear();
                }
                CleanManager.getInstance().saveResult(scanResult);
            }
            super.onBackPressed();
            return;
        }

        // 从扫描结果中移除已选中的文件
        if (!selectedFiles.isEmpty()) {
            for (CleanFileInfo selectedFile : selectedFiles) {
                scanResult.totalSize -= selectedFile.size;
            }
            for (CleanFileInfo cleanFileInfo : scanResult.files) {
                if (cleanFileInfo == null || cleanFileInfo.children == null) {
                    continue;
                }
                cleanFileInfo.children.removeAll(selectedFiles);
            }
        }
        // Saved even when nothing was selected.
        CleanManager.getInstance().saveResult(scanResult);
        super.onBackPressed();
    }

    // 按当前排序方式排列文件
    public void sortFileItems(List<FileItem> list) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem first, FileItem second) {
                switch (sortType) {
                    case TIME_FORWARD:
                        return Long.compare(second.getData().modifiedTime, first.getData().modifiedTime);
                    case TIME_REVERSE:
                        return Long.compare(first.getData().modifiedTime, second.getData().modifiedTime);
                    case SIZE_FORWARD:
                        return Long.compare(second.getSize(), first.getSize());
                    default:
                        return Long.compare(first.getSize(), second.getSize());
                }
            }
        });
    }

    /**
     * View type HeaderItem.TYPE_HEADER is a group header, 2 a list row and 3 a grid cell.
     */
    public static class CleanItemAdapter extends BaseMultiItemAdapter<CheckableNode> {
        /**
         * now is taken once at construction, so today and yesterday in formatTime are measured
         * from when the adapter was built.
         */
        private final Date now;
        /**
         * Milliseconds since local midnight at construction: at 14:30:15 it is 52,215,000.
         */
        private final long todayMillis;
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        /**
         * One Date reused by formatTime, which overwrites it on each call.
         */
        private final Date formatDate = new Date();
        /**
         * Refilled by getCheckedItems; the unmodifiable list it returns is a view of this buffer,
         * so a later call also changes what an earlier caller holds.
         */
        private List<CleanFileInfo> checkedFiles = new ArrayList<>();

        public CleanItemAdapter(List<CheckableNode> data) {
            super(data);
            now = new Date();
            todayMillis = TimeUnit.HOURS.toMillis(now.getHours())
                    + TimeUnit.MINUTES.toMillis(now.getMinutes())
                    + TimeUnit.SECONDS.toMillis(now.getSeconds());
            addItemType(HeaderItem.TYPE_HEADER, R.layout.item_app_clean_title);
            addItemType(2, R.layout.item_horizontal_app_clen_file);
            addItemType(3, R.layout.item_grid_app_clen_file);
        }

        @Override
        protected void convert(ViewHolder holder, CheckableNode entity) {
            // Rows whose view type and node class disagree are left as they are.
            if (holder.getItemViewType() == HeaderItem.TYPE_HEADER) {
                if (!(entity instanceof HeaderItem)) {
                    return;
                }
                HeaderItem headerItem = (HeaderItem) entity;
                TextView header = (TextView) holder.getView(com.cleanapp.av.R.id.tv_title);
                header.setText(headerItem.getData().first);
                header.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        headerItem.isExpanded() ? R.drawable.ic_app_clean_up : R.drawable.ic_app_clean_down,
                        0);
                // Three cases: nothing checked shows the total in gray, part checked shows
                // checked/total with the checked part in gray, all checked shows the total in dark
                // text. 3 MB of 10 MB gives "3 MB/10 MB" with "3 MB" spanned.
                if (headerItem.getCheckedSize() == 0) {
                    holder.setTextColor(com.cleanapp.av.R.id.tv_size, Color.parseColor("#A2A2A2"));
                    holder.setText(com.cleanapp.av.R.id.tv_size, SizeFormatter.formatSize(headerItem.getTotalSize()));
                } else if (headerItem.getCheckedSize() < headerItem.getTotalSize()) {
                    holder.setTextColor(com.cleanapp.av.R.id.tv_size, Color.parseColor("#444444"));
                    String checkedSize = SizeFormatter.formatSize(headerItem.getCheckedSize());
                    SpannableStringBuilder sb = new SpannableStringBuilder(checkedSize + "/" + SizeFormatter.formatSize(headerItem.getTotalSize()));
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#A2A2A2"));
                    sb.setSpan(fcs, 0, checkedSize.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.setText(com.cleanapp.av.R.id.tv_size, sb);
                } else {
                    holder.setTextColor(com.cleanapp.av.R.id.tv_size, Color.parseColor("#444444"));
                    holder.setText(com.cleanapp.av.R.id.tv_size, SizeFormatter.formatSize(headerItem.getTotalSize()));
                }

                if (VoiceCleanActivity.source.equals("qq") || VoiceCleanActivity.source.equals("facebook")) {
                    ((SelectCheckBox) holder.getView(R.id.ccb_select)).setSelectedResId(R.drawable.checkbox_checked);
                    ((SelectCheckBox) holder.getView(R.id.ccb_select)).setPartlySelectedResId(R.drawable.pic_pat_bluecheck);
                }

                ((SelectCheckBox) holder.getView(R.id.ccb_select)).setType(headerItem.getCheckState());
                ((SelectCheckBox) holder.getView(R.id.ccb_select)).setChecked(headerItem.getCheckState() != SelectCheckBox.CheckState.UN_CHECK);

                // Registers the checkbox so its clicks reach the adapter's child-click handling.
                holder.addOnClickListener(new int[]{R.id.ccb_select});
            } else {
                if (!(entity instanceof FileItem)) {
                    return;
                }
                FileItem fileItem = (FileItem) entity;
                if (fileItem.getData() == null) {
                    return;
                }
                // Grid cells (type 3) get their own unchecked drawable and dark size text.
                if (holder.getItemViewType() == 3) {
                    ((SelectCheckBox) holder.getView(R.id.ccb_select)).setUnSelectedDrawable(context.getResources().getDrawable(R.drawable.pic_unchecked_common));
                    holder.setTextColor(com.cleanapp.av.R.id.tv_file_size, context.getResources().getColor(com.guardian.wifi.R.color.color_444444));
                }
                final ImageView avatar = (ImageView) holder.getView(R.id.iv_file_img);

                int res = 0;
                // Two audio icons alternate by adapter position: even positions get one, odd the
                // other; Glide loads them into the row's image view.
                if (holder.getAdapterPosition() % 2 == 0) {
                    res = R.drawable.ic_app_clean_audio3;
                } else {
                    res = R.drawable.ic_app_clean_audio4;
                }
                com.bumptech.glide.Glide.with(context)
                        .load(Integer.valueOf(res))
                        .into(avatar);
                if (VoiceCleanActivity.source.equals("qq") || VoiceCleanActivity.source.equals("facebook")) {
                    ((SelectCheckBox) holder.getView(R.id.ccb_select)).setSelectedResId(R.drawable.checkbox_checked_small);
                }

                avatar.setBackgroundColor(ContextCompat.getColor(context, R.color.color_efeef5));
                int padding = 0;
                // 7 dp padding for list rows, 26 dp for any other file row, which is the grid
                // cell.
                if (holder.getItemViewType() == 2) {
                    padding = DisplayUtils.dp2px(context, 7.0F);
                } else {
                    padding = DisplayUtils.dp2px(context, 26.0F);
                }
                avatar.setPadding(padding, padding, padding, padding);

                ((SelectCheckBox) holder.getView(R.id.ccb_select)).setType(entity.getCheckState());
                ((SelectCheckBox) holder.getView(R.id.ccb_select)).setChecked(entity.getCheckState() != SelectCheckBox.CheckState.UN_CHECK);

                // In list rows the size text is dark only when the file is fully checked.
                if (holder.getItemViewType() == 2) {
                    final TextView size = (TextView) holder.getView(com.cleanapp.av.R.id.tv_file_size);
                    if (entity.getCheckState() == SelectCheckBox.CheckState.CHECK) {
                        size.setTextColor(context.getResources().getColor(com.guardian.wifi.R.color.color_444444));
                    } else {
                        size.setTextColor(context.getResources().getColor(R.color.color_a2a2a2));
                    }
                }

                CleanFileInfo file = fileItem.getData();
                holder.setText(com.cleanapp.av.R.id.tv_file_size, SizeFormatter.formatSize(file.size));
                // Title and subtitle are set only where the layout has those views.
                if (holder.getView(com.cleanapp.av.R.id.tv_title) != null) {

                    holder.setText(com.cleanapp.av.R.id.tv_title, file.name);
                }
                if (holder.getView(R.id.tv_sub_title) != null) {
                    holder.setText(R.id.tv_sub_title, formatTime(file.modifiedTime));
                }
                holder.addOnClickListener(new int[]{R.id.ccb_select});
            }
        }

        /**
         * 获取所有选中的文件列表
         */
        public List<CleanFileInfo> getCheckedItems() {
            checkedFiles.clear();
            for (CheckableNode item : getData()) {
                if (item instanceof HeaderItem && ((HeaderItem) item).isRoot()) {
                    collectChecked((HeaderItem) item);
                }
            }
            return Collections.unmodifiableList(checkedFiles);
        }

        private void collectChecked(HeaderItem item) {
            if (item == null) {
                return;
            }
            if (item.getChildren() == null || item.getCheckState() == SelectCheckBox.CheckState.UN_CHECK) {
                return;
            }
            for (Object child : item.getChildren()) {
                if (child instanceof HeaderItem) {
                    collectChecked((HeaderItem) child);
                } else if (child instanceof FileItem) {
                    FileItem fileItem = (FileItem) child;
                    if (fileItem.getCheckState() == SelectCheckBox.CheckState.CHECK) {
                        checkedFiles.add(fileItem.getData());
                    }
                }
            }
        }

        /**
         * Times before now and at or after local midnight get the today label plus HH:mm; times in
         * the 24 hours before that get the yesterday label; anything else, including times at or
         * after now, gets the full date. With now 14:30, 09:00 today gives today 09:00 and 20:00
         * yesterday gives yesterday 20:00.
         */
        private String formatTime(long time) {
            formatDate.setTime(time);
            if (time < now.getTime()) {
                if (time >= now.getTime() - todayMillis) {
                    return context.getResources().getString(com.cleanapp.av.R.string.string_today) + " " + timeFormat.format(formatDate);
                } else if (time >= now.getTime() - todayMillis - TimeUnit.DAYS.toMillis(1)) {
                    return context.getResources().getString(com.cleanapp.av.R.string.string_yesterday) + " " + timeFormat.format(formatDate);
                }
            }
            return dateTimeFormat.format(formatDate);
        }

        /**
         * Consumes the caller's set: each match is removed from it, and the scan of root headers
         * stops once it is empty. Example: list [H, a, c] with H holding a and c and set {a, b}
         * becomes [H, c] with set {b}. notifyDataSetChanged runs once, and only if anything was
         * removed.
         */
        public boolean removeByHashCodes(Set<Integer> hashCodes) {
            boolean isChanged = false;
            if (hashCodes == null || hashCodes.size() == 0) {
                return isChanged;
            }
            List<FileItem> removedChildren = new ArrayList<>();
            Iterator<CheckableNode> parentIter = getData().iterator();
            while (parentIter.hasNext()) {
                CheckableNode item = parentIter.next();
                if (item instanceof HeaderItem && ((HeaderItem) item).isRoot()) {
                    if (hashCodes.size() == 0) {
                        break;
                    }
                    HeaderItem header = (HeaderItem) item;
                    removedChildren.clear();
                    for (FileItem child : header.getChildren()) {
                        // A code is removed after its first match, so a second child with the same
                        // hash code stays.
                        if (hashCodes.contains(child.getData().hashCode())) {
                            hashCodes.remove(child.getData().hashCode());
                            removedChildren.add(child);
                            isChanged = true;
                        }
                    }
                    for (FileItem child : removedChildren) {
                        header.remove(child);
                    }
                    // A root header left without children leaves the list too.
                    if (!header.hasChildren()) {
                        parentIter.remove();
                    }
                    continue;
                }
                // Only children matched under the latest root header are checked here, because
                // removedChildren is cleared for each header.
                if (removedChildren.contains(item)) {
                    parentIter.remove();
                    isChanged = true;
                }
            }
            if (isChanged) {
                notifyDataSetChanged();
            }
            return isChanged;
        }

        /**
         * A null argument returns false; the target state is checked when selectState equals
         * STATE_CHECKED and unchecked otherwise.
         */
        public boolean updateItem(CleanFileInfo cleanFileInfo) {
            if (cleanFileInfo == null) {
                return false;
            }

            for (CheckableNode item : getData()) {
                if (item instanceof FileItem) {
                    FileItem fileItem = (FileItem) item;
                    if (!fileItem.getData().equals(cleanFileInfo)) {
                        continue;
                    }
                    // Only top-level FileItem nodes are searched. The list refreshes and the search
                    // stops only when setChecked returns true; otherwise later equal files are
                    // still tried.
                    if (fileItem.setChecked(cleanFileInfo.selectState == BaseListItem.STATE_CHECKED)) {
                        notifyDataSetChanged();
                        return true;
                    }
                }
            }
            return false;
        }

    }

}
