/*
 * Shows the video files from the shared CleanManager scan result in two ViewPager tabs, each a
 * VideoListFragment, and lets the user select, save, delete, sort and re-layout them. The
 * fragments report selection changes through onSelectionChanged and BottomUpdateEvent posts on
 * EventBus, and the activity uses these to drive the bottom select-all checkbox and the save and
 * delete buttons for the visible page only. On leaving, finishWithCleanup subtracts the static
 * selectedItems from the scan result and saves it back. The static fromSource and selectedItems
 * are shared with the nested VideoListAdapter and with other classes. The adapter renders header,
 * list and grid rows, loads thumbnails and durations lazily, collects checked videos and removes
 * rows.
 */
package good.security;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import bolts.Continuation;
import bolts.Task;

import clean.BaseMultiItemAdapter;
import clean.BaseMultiItemAdapter.OnItemChangeListener;
import clean.BottomUpdateEvent;
import clean.CheckableNode;
import clean.CleanManager;
import clean.CleanManager.CleanResult;
import clean.CleanPagerAdapter;
import clean.ConfirmDialog;
import clean.ConfirmDialog.BottomDialogListener;
import clean.DeleteEvent;
import clean.DialogUtils;
import clean.ImageLoadCallback;
import clean.ImageLoader;
import clean.SizeFormatter;
import clean.CleanListFragment.SortOrder;
import clean.StatsReporter;
import clean.TimeFormatUtil;
import clean.VideoDurationUtil;
import clean.ViewHolder;

import com.bumptech.glide.Glide;
import com.cleanerapp.filesgo.R;
import com.google.android.material.tabs.TabLayout;
import com.scanengine.clean.files.ui.listitem.BaseListItem;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import good.security.SelectCheckBox.CheckState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click, page-change, fragment-selection and sort-popup listener, so every
 * callback below runs on this one instance and reads the same currentPosition.
 */
public class VideoListActivity extends BaseActivity2 implements View.OnClickListener,
        ViewPager.OnPageChangeListener, OnItemChangeListener, SortPopup.SortPopupListener {
    /**
     * Tab titles, kept in the same order as pageFragments so CleanPagerAdapter pairs index 0 with
     * the chat fragment and index 1 with the saved fragment.
     */
    private List<String> titles = new ArrayList<>();
    private TabLayout tabLayout;
    private ScrollViewPager viewPager;
    private CleanPagerAdapter pagerAdapter;
    private SelectCheckBox bottomCheckBox;
    private TextView firstButton;
    /**
     * Index into pageFragments of the visible page; it starts at 0 and is changed only in
     * onPageSelected.
     */
    private int currentPosition;
    private TextView secondButton;
    private ImageView listStyleView;
    /**
     * Shared list/grid layout flag, passed to each fragment on creation and flipped by the
     * list_style button.
     */
    private boolean isListMode = true;
    private List<VideoListFragment> pageFragments = new ArrayList<>();
    private ConfirmDialog deleteDialog;
    private SortPopup sortPopup;
    /**
     * Static so the nested static adapter can read it; initViews, reportEvent and the adapter call
     * equals on it, so it must be non-null once onCreate has read the intent extra.
     */
    public static String fromSource;
    /**
     * Static and shared; this class only clears it and reads it, subtracting its entries from
     * scanResult in finishWithCleanup.
     */
    public static List<CleanFileInfo> selectedItems = new ArrayList<>();
    /**
     * Current order; the comparator in sortList reads it at compare time, so a change affects the
     * next sort.
     */
    private SortOrder sortType = SortOrder.TIME_FORWARD;
    /**
     * The CleanManager result read in setupTabs, edited and saved back in finishWithCleanup.
     */
    private CleanResult scanResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_app_clean_image_list);

        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.color_white));
        setLightStatusBar(true);
        // Must be read before initViews, which styles the views according to this value.
        fromSource = getIntent().getStringExtra("fromSource");
        initViews();
        setupTabs();
        // Registered last, after the views exist, because onUpdateBottomEvent touches the bottom
        // buttons; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void setupTabs() {
        // The list is static and outlives earlier instances of this screen, so stale selections
        // are dropped before new pages are built.
        if (selectedItems != null) {
            selectedItems.clear();
        }
        ArrayList<CleanFileInfo> chatVideos = new ArrayList<>();
        ArrayList<CleanFileInfo> savedVideos = new ArrayList<>();
        // Kept in the field because finishWithCleanup later edits these same group objects and
        // saves them back.
        scanResult = CleanManager.getInstance().getResult();
        for (CleanFileInfo cleanFileInfo : scanResult.files) {
            if (cleanFileInfo == null || cleanFileInfo.children == null) {
                continue;
            }
            // Group types 129 and 138 go to the chat tab, 139 and 140 to the saved tab
            switch (cleanFileInfo.type) {
                case 129:
                case 138:
                    chatVideos.addAll(cleanFileInfo.children);
                    break;
                case 139:
                case 140:
                    savedVideos.addAll(cleanFileInfo.children);
                    break;
                default:
                    break;
            }
        }
        TextView titleView = findViewById(com.nox.R.id.title);
        titleView.setText(getResources().getString(R.string.string_video_cleaner));
        titles.add(getResources().getString(R.string.chat_video));
        // The third argument is the page index, 0 here and 1 below, matching the currentPosition
        // value while that tab is shown.
        VideoListFragment firstFragment = new VideoListFragment(chatVideos, isListMode, 0);
        firstFragment.setCheckListener(this);
        pageFragments.add(firstFragment);
        titles.add(getResources().getString(R.string.captured_save_video));
        VideoListFragment secondFragment = new VideoListFragment(savedVideos, isListMode, 1);
        secondFragment.setCheckListener(this);
        pageFragments.add(secondFragment);
        pagerAdapter = new CleanPagerAdapter(getSupportFragmentManager(), pageFragments, titles);
        // With two pages the limit is 1, so the off-screen fragment stays alive and keeps its
        // selection when the user switches tabs.
        viewPager.setOffscreenPageLimit(pageFragments.size() - 1);
        // The page listener is attached before the adapter so that page changes update
        // currentPosition and the bottom bar.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScroll(true);
        tabLayout.setupWithViewPager(viewPager);
        // The initial tab is made bold by hand because the selection listener below only fires on
        // later tab changes.
        setTabTextBold(true, tabLayout.getTabAt(0));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTextBold(false, tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabTextBold(true, tab);
            }
        });

        // onPageSelected does not run for the first page, so the bottom buttons are set up here
        // from page 0's checked size.
        refreshBottomForPage(0);
    }

    private void initViews() {
        findViewById(com.cleanapp.av.R.id.back).setOnClickListener(this);
        listStyleView = (ImageView) findViewById(com.cleanapp.av.R.id.list_style);
        listStyleView.setOnClickListener(this);
        findViewById(R.id.list_recycler_ll).setOnClickListener(this);
        // The search layout is looked up but not used further in this method.
        SearchLayout searchBtn = findViewById(com.cleanapp.av.R.id.search_layout);
        viewPager = findViewById(com.cleanapp.av.R.id.viewpager);
        tabLayout = findViewById(com.cleanapp.av.R.id.tabs);
        firstButton = findViewById(R.id.btn_bottom_first);
        secondButton = findViewById(R.id.btn_bottom_second);

        bottomCheckBox = (SelectCheckBox) findViewById(R.id.btn_bottom_checkbox);
        bottomCheckBox.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        firstButton.setOnClickListener(this);
        findViewById(R.id.list_sort).setOnClickListener(this);

        // Two of the source values get a different tab indicator, tab text colours, button
        // backgrounds and checkbox drawable; other sources keep the layout defaults.
        if (fromSource.equals("qq") || fromSource.equals("facebook")) {
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#2F72F6"));
            tabLayout.setTabTextColors(Color.parseColor("#A4A4A4"), Color.parseColor("#2F72F6"));
            firstButton.setBackground(getResources().getDrawable(R.drawable.selector_blue_btn6));
            secondButton.setBackground(getResources().getDrawable(R.drawable.selector_blue_btn6));
            bottomCheckBox.setSelectedResId(R.drawable.checkbox_checked);
        }
    }

    /**
     * The event category depends on both the visible page and the source; any source value other
     * than the two checked here reports nothing.
     */
    private void reportEvent(String action) {
        if (currentPosition == 0) {
            if (fromSource.equals("wechat")) {
                StatsReporter.report("wx_video_cleanup_video", action, "");
            } else if (fromSource.equals("qq")) {
                StatsReporter.report("qq_video_cleanup_video", action, "");
            }
        } else {
            if (fromSource.equals("wechat")) {
                StatsReporter.report("wx_video_page_saved", action, "");
            } else if (fromSource.equals("qq")) {
                StatsReporter.report("qq_video_page_saved", action, "");
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bottom_checkbox:
                // Select-all toggles against the fragment's actual state: if every item is already
                // checked it clears all, otherwise it checks all.
                VideoListFragment pageFragment = pageFragments.get(currentPosition);
                if (pageFragment.isAllChecked()) {
                    bottomCheckBox.setChecked(false);
                    pageFragment.selectAll(false);
                } else {
                    pageFragment.selectAll(true);
                    bottomCheckBox.setChecked(true);
                    bottomCheckBox.setType(CheckState.CHECK);
                }
                // The checked size changed, so the buttons are recomputed from the fragment
                // instead of waiting for an event.
                refreshBottomAfterSelectAll(currentPosition);
                reportEvent("video_cleanup_all");
                break;
            case R.id.btn_bottom_first:
                pageFragments.get(currentPosition).saveToAlbum();
                reportEvent("video_cleanup_save");
                break;
            case R.id.btn_bottom_second:
                // The dialog is created once and reused, but its content, colours, texts and
                // listener are set again on each tap, so later taps pick up the current source
                // styling.
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog(this);
                }
                if (!fromSource.equals("qq") && !fromSource.equals("facebook")) {
                    deleteDialog.setContent(getResources().getString(R.string.string_delete_for_recycler), false, 0, 0, R.color.color_00b455);
                } else {
                    deleteDialog.setContent(getResources().getString(R.string.string_delete_for_recycler), false, 0, 0, com.cleanapp.av.R.color.color_main);
                    deleteDialog.setConfirmBackground(getResources().getDrawable(R.drawable.selector_blue_btn6));
                }
                deleteDialog.setCancelText(getResources().getString(com.cleanapp.av.R.string.string_cancel));
                deleteDialog.setConfirmText(getResources().getString(com.cleanapp.av.R.string.string_delete));
                deleteDialog.setListener(new BottomDialogListener() {
                    @Override
                    public void onConfirm() {
                        // currentPosition is read when the user confirms, not when the dialog
                        // opens, and the deletion is handed to that page's fragment with a new
                        // DeleteEvent.
                        pageFragments.get(currentPosition).onDeleteEvent(new DeleteEvent());
                        DialogUtils.dismiss(deleteDialog);
                        reportEvent("video_cleanup_delete");
                    }

                    @Override
                    public void onCancel() {
                        DialogUtils.dismiss(deleteDialog);
                    }
                });
                DialogUtils.show(deleteDialog);
                break;
            case com.cleanapp.av.R.id.back:
                // Cleanup finishes the activity through super.onBackPressed, and the report still
                // runs afterwards in the same call.
                finishWithCleanup();
                reportEvent("video_taken_return");
                break;
            case com.cleanapp.av.R.id.list_style:
                // The flag is flipped first, then the icon and every fragment follow its new
                // value.
                isListMode = !isListMode;
                if (isListMode) {
                    listStyleView.setImageResource(R.drawable.pic_list_appclean);
                } else {
                    listStyleView.setImageResource(R.drawable.pic_grid_appclean);
                }
                for (VideoListFragment fragment : pageFragments) {
                    fragment.setListMode(isListMode);
                }
                reportEvent("video_cleanup_arrange");
                break;
            case R.id.list_recycler_ll:
                startActivity(ImageRecoverActivity.createIntent(this, ImageRecoverActivity.TYPE_VIDEO));
                reportEvent("video_cleanup_recycle");
                break;
            case R.id.list_sort:
                // The popup is built lazily once; its listener is this activity, so a pick arrives
                // in onSortChanged.
                if (sortPopup == null) {
                    sortPopup = new SortPopup(this);
                    sortPopup.setListener(this);
                }
                if (!fromSource.equals("qq") && !fromSource.equals("facebook")) {
                    // The popup is told the current order each time so its highlighted choice
                    // matches sortType.
                    sortPopup.setSelectedOrder(sortType, R.color.color_00b455);
                } else {
                    sortPopup.setSelectedOrder(sortType, com.cleanapp.av.R.color.color_main);
                }
                sortPopup.showAsDropDown(v);
                reportEvent("video_cleanup_sort");
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectionChanged() {
        VideoListFragment pageFragment = pageFragments.get(currentPosition);
        if (pageFragment.isAllChecked()) {
            bottomCheckBox.setChecked(true);
            bottomCheckBox.setType(CheckState.CHECK);
        } else {
            bottomCheckBox.setChecked(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Ignores positions past the known fragments, so currentPosition never goes out of range
        // for pageFragments.get.
        if (position >= pageFragments.size()) {
            return;
        }
        currentPosition = position;
        VideoListFragment pageFragment = pageFragments.get(currentPosition);
        // Unlike onSelectionChanged, the not-all case also resets the checkbox type to UN_CHECK,
        // which clears a CHECK type left from the other page.
        if (pageFragment.isAllChecked()) {
            bottomCheckBox.setChecked(true);
        } else {
            bottomCheckBox.setChecked(false);
            bottomCheckBox.setType(CheckState.UN_CHECK);
        }

        // The bottom buttons are recomputed for the newly shown page, because each page has its
        // own selection.
        refreshBottomForPage(position);
        if (position == 0) {
            if (fromSource.equals("wechat")) {
                StatsReporter.report("wx_video_page_saved", "video_taken_chat", "");
            } else if (fromSource.equals("qq")) {
                StatsReporter.report("qq_video_cleanup_video", "video_taken_chat", "");
            }
        } else {
            if (fromSource.equals("wechat")) {
                StatsReporter.report("wx_video_page_saved", "video_taken_saved", "");
            } else if (fromSource.equals("qq")) {
                StatsReporter.report("qq_video_page_saved", "video_taken_saved", "");
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Both refresh helpers read the given page's checked size and pass it to updateBottomButtons.
     */
    private void refreshBottomForPage(int position) {
        VideoListFragment pageFragment = pageFragments.get(position);
        updateBottomButtons(pageFragment.getCheckedSize());
    }

    private void refreshBottomAfterSelectAll(int position) {
        VideoListFragment pageFragment = pageFragments.get(position);
        updateBottomButtons(pageFragment.getCheckedSize());
    }

    @Subscribe
    public void onUpdateBottomEvent(BottomUpdateEvent updateEvent) {
        if (updateEvent != null && updateEvent.page == currentPosition) {
            updateBottomButtons(updateEvent.size);
        }
    }

    /**
     * A zero size disables both buttons, greys them and shows the plain delete label. Any other
     * value enables them and appends the formatted size in a white font tag, parsed with
     * Html.fromHtml, so 0 leaves delete off while 5000 turns it on and shows 5000 bytes as
     * SizeFormatter formats them.
     */
    protected void updateBottomButtons(long totalSelectSize) {
        if (totalSelectSize == 0) {
            firstButton.setEnabled(false);
            firstButton.setTextColor(getResources().getColor(com.document.preview.R.color.zip_list_text_color));
            secondButton.setEnabled(false);
            secondButton.setTextColor(getResources().getColor(com.document.preview.R.color.zip_list_text_color));
            secondButton.setText(getResources().getString(R.string.delete));
        } else {
            firstButton.setEnabled(true);
            firstButton.setTextColor(getResources().getColor(com.cleanapp.av.R.color.white));
            secondButton.setEnabled(true);
            secondButton.setTextColor(getResources().getColor(com.cleanapp.av.R.color.white));
            String text = this.getResources().getString(com.cleanapp.av.R.string.string_delete) + " <font color='#FFFFFF'>" + SizeFormatter.formatSize(totalSelectSize) + "</font>";
            secondButton.setText(Html.fromHtml(text));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSortChanged(SortOrder sortOrder) {
        if (sortType != sortOrder) {
            sortType = sortOrder;
            for (VideoListFragment fragment : pageFragments) {
                fragment.refreshSort();
            }
            if (sortType == SortOrder.TIME_FORWARD || sortType == SortOrder.TIME_REVERSE) {
                reportEvent("video_clean_time");
            } else {
                reportEvent("video_clean_size");
            }

        }
    }

    @Override
    public void onBackPressed() {
        finishWithCleanup();
    }

    /**
     * With no pages, the saved result is emptied and its total set to 0. Otherwise each selected
     * item's size is subtracted from the total and the items are removed from every group's
     * children, so 1000 bytes total with 200 and 300 selected becomes 500. The result is saved in
     * both cases.
     */
    public void finishWithCleanup() {
        if (pageFragments.size() == 0) {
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
        if (!selectedItems.isEmpty()) {
            for (CleanFileInfo info : selectedItems) {
                // This subtraction uses only the entries of selectedItems and does not check that
                // they still appear in any group.
                scanResult.totalSize = scanResult.totalSize - info.size;
            }

            for (CleanFileInfo cleanFileInfo : scanResult.files) {
                if (cleanFileInfo == null || cleanFileInfo.children == null) {
                    continue;
                }
                // removeAll matches by equals, so children equal to a selected entry are dropped
                // from this group.
                cleanFileInfo.children.removeAll(selectedItems);
            }
            // Cleared after use so the static list does not carry these items into the next
            // screen.
            selectedItems.clear();
        }
        CleanManager.getInstance().saveResult(scanResult);
        super.onBackPressed();
    }

    /**
     * Sorts the given list in place and returns the same list; null in gives null out.
     */
    public List<FileItem> sortList(List<FileItem> list) {
        if (list == null)
            return null;
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareItems((FileItem) o1, (FileItem) o2);
            }

            public int compareItems(FileItem o1, FileItem o2) {
                // TIME_FORWARD puts newer items first and TIME_REVERSE older first; SIZE_FORWARD
                // puts larger items first and any other order smaller first. For modified times
                // 100 and 300, TIME_FORWARD gives 300 then 100.
                switch (sortType) {
                    case TIME_FORWARD:
                        return Long.compare(o2.getData().modifiedTime, o1.getData().modifiedTime);
                    case TIME_REVERSE:
                        return Long.compare(o1.getData().modifiedTime, o2.getData().modifiedTime);
                    case SIZE_FORWARD:
                        return Long.compare(o2.getSize(), o1.getSize());
                    default:
                        return Long.compare(o1.getSize(), o2.getSize());
                }
            }
        });
        return list;
    }

    /**
     * Binds a flat list of CheckableNode rows: header rows, list file rows with view type 2 and
     * grid file rows with view type 3.
     */
    public static class VideoListAdapter extends BaseMultiItemAdapter<CheckableNode> {
        /**
         * Fixed when the adapter is built, so "today" and "yesterday" in formatTime are judged
         * against that moment, not the time of binding.
         */
        private final Date today;
        /**
         * A single Date reused by formatTime so a new Date is not allocated for each bound row.
         */
        private final Date tempDate;
        /**
         * Milliseconds since midnight when the adapter was built: at 14:30:15 it is 14×3,600,000 +
         * 30×60,000 + 15×1,000 = 52,215,000.
         */
        private final long dayMillis;
        private final SimpleDateFormat timeFormat;
        private final SimpleDateFormat dateTimeFormat;
        /**
         * Reused by getSelectedVideos, which clears and refills it on each call.
         */
        private List<CleanFileInfo> videoItems = new ArrayList<>();

        public VideoListAdapter(List<CheckableNode> data) {
            super(data);
            today = new Date();
            tempDate = new Date();
            dayMillis = TimeUnit.HOURS.toMillis(today.getHours()) + TimeUnit.MINUTES.toMillis(today.getMinutes())
                    + TimeUnit.SECONDS.toMillis(today.getSeconds());
            timeFormat = new SimpleDateFormat("HH:mm");
            dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            addItemType(HeaderItem.TYPE_HEADER, R.layout.item_app_clean_title);
            addItemType(2, R.layout.item_horizontal_app_clen_file);
            addItemType(3, R.layout.item_grid_app_clen_file);
        }

        /**
         * View type 2 is a list row and 3 a grid cell.
         */
        @Override
        protected void convert(ViewHolder holder, CheckableNode item) {
            // A header-typed holder with a non-header item is left unbound rather than failing on
            // the cast.
            if (holder.getItemViewType() == HeaderItem.TYPE_HEADER) {
                if (!(item instanceof HeaderItem)) {
                    return;
                }
                HeaderItem header = (HeaderItem) item;
                TextView textView = (TextView) holder.getView(com.cleanapp.av.R.id.tv_title);
                textView.setText(header.getData().first);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, header.isExpanded() ? R.drawable.ic_app_clean_up : R.drawable.ic_app_clean_down, 0);
                // Nothing checked shows the total in grey; a partial selection shows
                // checked/total, with the checked part given the grey span over its first
                // checkedSize.length() characters and the rest in dark text. Checked equal to or
                // above the total shows the total in dark text.
                if (header.getCheckedSize() == 0) {
                    holder.setTextColor(com.cleanapp.av.R.id.tv_size, Color.parseColor("#A2A2A2"));
                    holder.setText(com.cleanapp.av.R.id.tv_size, SizeFormatter.formatSize(header.getTotalSize()));
                } else if (header.getCheckedSize() < header.getTotalSize()) {
                    holder.setTextColor(com.cleanapp.av.R.id.tv_size, Color.parseColor("#444444"));
                    String checkedSize = SizeFormatter.formatSize(header.getCheckedSize());
                    SpannableStringBuilder builder = new SpannableStringBuilder(checkedSize + "/" + SizeFormatter.formatSize(header.getTotalSize()));
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#A2A2A2"));
                    builder.setSpan(colorSpan, 0, checkedSize.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.setText(com.cleanapp.av.R.id.tv_size, builder);

                } else {
                    holder.setTextColor(com.cleanapp.av.R.id.tv_size, Color.parseColor("#444444"));
                    holder.setText(com.cleanapp.av.R.id.tv_size, SizeFormatter.formatSize(header.getTotalSize()));
                }
                if (fromSource.equals("qq") || fromSource.equals("facebook")) {
                    SelectCheckBox checkBox = (SelectCheckBox) holder.getView(R.id.ccb_select);
                    checkBox.setSelectedResId(R.drawable.checkbox_checked);
                    checkBox.setPartlySelectedResId(R.drawable.pic_pat_bluecheck);
                }
                ((SelectCheckBox) holder.getView(R.id.ccb_select)).setType(header.getCheckState());
                ((SelectCheckBox) (holder.getView(R.id.ccb_select))).setChecked(header.getCheckState() != CheckState.UN_CHECK);
                holder.addOnClickListener(new int[]{R.id.ccb_select});
            } else if (item instanceof FileItem) {
                FileItem fileItem = (FileItem) item;
                if (fileItem.getData() != null) {
                    final CleanFileInfo info = fileItem.getData();
                    // The shadow view is made visible only in grid cells.
                    if (holder.getItemViewType() == 3) {
                        holder.getView(R.id.iv_file_img_shadow).setVisibility(View.VISIBLE);
                    }
                    final View playArrow = holder.getView(R.id.iv_file_playarrow);
                    ImageView iv = (ImageView) holder.getView(R.id.iv_file_img);
                    // The play arrow stays hidden until the thumbnail loads. A failure sets
                    // info.loadFailed, so later binds of this file load the error drawable
                    // directly instead of trying again.
                    if (context != null && info != null && playArrow != null) {
                        playArrow.setVisibility(View.GONE);
                        if (info.loadFailed) {
                            Glide.with(context).load(Integer.valueOf(R.drawable.pic_list_video_error)).into(iv);
                        } else {
                            ImageLoader.loadVideoThumbnail(context, iv, info.path, info.thumbnailPath, new ImageLoadCallback() {
                                @Override
                                public void onSuccess() {
                                    playArrow.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onFailed() {
                                    info.loadFailed = true;
                                }
                            });
                        }
                    }

                    if (fromSource.equals("qq") || (fromSource.equals("facebook"))) {
                        ((SelectCheckBox) holder.getView(R.id.ccb_select)).setSelectedResId(R.drawable.checkbox_checked_small);
                    }
                    ((SelectCheckBox) holder.getView(R.id.ccb_select)).setType(item.getCheckState());
                    ((SelectCheckBox) (holder.getView(R.id.ccb_select))).setChecked(item.getCheckState() != CheckState.UN_CHECK);
                    // Only list rows colour the size text: dark when fully checked, grey
                    // otherwise.
                    if (holder.getItemViewType() == 2) {
                        TextView fileSize = (TextView) holder.getView(com.cleanapp.av.R.id.tv_file_size);
                        if (item.getCheckState() == CheckState.CHECK) {
                            fileSize.setTextColor(context.getResources().getColor(com.guardian.wifi.R.color.color_444444));
                        } else {
                            fileSize.setTextColor(context.getResources().getColor(R.color.color_a2a2a2));
                        }
                    }
                    holder.setText(com.cleanapp.av.R.id.tv_file_size, SizeFormatter.formatSize(info.size));
                    // The list and grid layouts do not share all views, so each optional view is
                    // null-checked before use.
                    if (holder.getView(com.cleanapp.av.R.id.tv_title) != null) {
                        holder.setText(com.cleanapp.av.R.id.tv_title, info.name);
                    }
                    if (holder.getView(R.id.tv_sub_title) != null) {
                        holder.setText(R.id.tv_sub_title, formatTime(info.modifiedTime));
                    }

                    if (holder.getView(R.id.tv_video_size) != null) {
                        final TextView videoSize = (TextView) holder.getView(R.id.tv_video_size);
                        // The tag records which file this view last showed; a rebind to the same
                        // file does not start a second duration lookup.
                        boolean sameItem = videoSize.getTag() == info;
                        videoSize.setTag(info);
                        videoSize.setVisibility(View.VISIBLE);
                        videoSize.setText(TimeFormatUtil.formatDuration(info.duration));
                        // A duration of 0 means not yet looked up, and a failed lookup stores -1
                        // so it is not repeated. The result is written to info on a background
                        // thread and shown on the UI thread.
                        if (info.duration == 0 && !sameItem) {
                            Task.callInBackground(new Callable<Long>() {
                                @Override
                                public Long call() throws Exception {
                                    long videoDuration = VideoDurationUtil.getDuration(info.path);
                                    if (videoDuration <= 0) {
                                        info.duration = -1;
                                    } else {
                                        info.duration = videoDuration;
                                    }
                                    return info.duration;
                                }
                            }).onSuccess(new Continuation<Long, Object>() {
                                @Override
                                public Object then(Task<Long> t) throws Exception {
                                    // The view may have been recycled for another file while the
                                    // lookup ran, so the text is set only if its tag still points
                                    // to this info.
                                    if (videoSize.getTag() == info) {
                                        videoSize.setText(TimeFormatUtil.formatDuration(info.duration));
                                    }
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                        }
                    }
                    holder.addOnClickListener(new int[]{R.id.ccb_select});
                }
            }
        }

        /**
         * Returns an unmodifiable view of the reused list, so a later call changes what an earlier
         * returned list shows; only root headers start the walk.
         */
        public List<CleanFileInfo> getSelectedVideos() {
            videoItems.clear();
            for (CheckableNode item : getData()) {
                if (item instanceof HeaderItem) {
                    HeaderItem headerItem = (HeaderItem) item;
                    if (headerItem.isRoot()) {
                        collectChecked(headerItem);
                    }
                }
            }
            return Collections.unmodifiableList(videoItems);
        }

        /**
         * Wholly unchecked headers are skipped with their subtree. Nested headers are walked
         * recursively, and only files in the CHECK state are added, so a partly checked child is
         * left out.
         */
        private void collectChecked(HeaderItem item) {
            if (item == null) {
                return;
            }
            if (item.getChildren() == null || item.getCheckState() == CheckState.UN_CHECK) {
                return;
            }
            for (Object childItem : item.getChildren()) {
                if (childItem instanceof HeaderItem) {
                    collectChecked((HeaderItem) childItem);
                } else if (childItem instanceof FileItem) {
                    FileItem fileItem = (FileItem) childItem;
                    if (fileItem.getCheckState() == CheckState.CHECK) {
                        videoItems.add(fileItem.getData());
                    }
                }
            }
        }

        /**
         * A time before the adapter's creation and no earlier than that day's midnight shows as
         * today with HH:mm. One more day back shows as yesterday. Anything else, including times
         * after creation, uses yyyy.MM.dd HH:mm. With dayMillis 52,215,000, 09:00 that morning is
         * today and 20:00 the evening before is yesterday.
         */
        private String formatTime(long time) {
            tempDate.setTime(time);
            if (time < today.getTime()) {
                if (time >= today.getTime() - dayMillis) {
                    return context.getResources().getString(com.cleanapp.av.R.string.string_today) + " " + timeFormat.format(tempDate);
                }

                if (time >= today.getTime() - dayMillis - TimeUnit.DAYS.toMillis(1)) {
                    return context.getResources().getString(com.cleanapp.av.R.string.string_yesterday) + " " + timeFormat.format(tempDate);
                }
            }
            return dateTimeFormat.format(tempDate);
        }

        /**
         * Removes the file items whose getData().hashCode() is in the set, and consumes
         * matched hashes from the caller's set. Returns true if anything was removed. Null or
         * empty sets return false without touching the data.
         */
        public boolean removeItems(Set<Integer> set) {
            boolean ret = false;
            if (set == null || set.size() == 0) {
                return ret;
            }

            // Holds the matches of the most recent root header; it is also used to drop the same
            // rows from the flat data below.
            List<FileItem> tmpList = new ArrayList<>();
            for (Iterator<CheckableNode> iterator = getData().iterator(); iterator.hasNext(); ) {
                CheckableNode item = iterator.next();
                if (item instanceof HeaderItem) {
                    HeaderItem header = (HeaderItem) item;
                    if (header.isRoot()) {
                        // Stops early once every requested hash has been consumed.
                        if (set.size() == 0) {
                            break;
                        }
                        tmpList.clear();
                        // Matches are gathered first and removed afterwards so the header's child
                        // list is not changed while it is being iterated.
                        for (FileItem fileItem : header.getChildren()) {
                            if (set.contains(fileItem.getData().hashCode())) {
                                set.remove(fileItem.getData().hashCode());
                                tmpList.add(fileItem);
                                ret = true;
                            }
                        }
                        for (FileItem fileItem : tmpList) {
                            header.remove(fileItem);
                        }
                        // An emptied root header is taken out of the flat data through the
                        // iterator, which is the only way to remove while iterating it.
                        if (!header.hasChildren()) {
                            iterator.remove();
                        }
                        continue;
                    }
                }
                // Rows that are not root headers are removed if they were among the last root
                // header's matches, so the header's flat rows go with it.
                if (tmpList.contains(item)) {
                    iterator.remove();
                    ret = true;
                }
            }
            // Listeners are notified only when something was actually removed.
            if (ret) {
                notifyDataSetChanged();
            }
            return ret;
        }

        /**
         * Despite its name this removes nothing. It finds the first file row equal to info, sets
         * its check from info.selectState, and returns true and refreshes only when setChecked
         * returns true.
         */
        public boolean removeItem(CleanFileInfo info) {
            if (info == null) {
                return false;
            }
            for (CheckableNode item : getData()) {
                if (item instanceof FileItem && ((FileItem) item).getData().equals(info)
                        && item.setChecked(info.selectState == BaseListItem.STATE_CHECKED)) {
                    notifyDataSetChanged();
                    return true;
                }
            }
            return false;
        }
    }
}
