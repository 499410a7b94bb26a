/*
 * Shows scanned image junk in two tabbed pages, one for thumbnails and one for other images. The
 * user can select, sort, switch layout, save or delete images, and the remaining result is written
 * back on leaving. onCreate reads the launch source and builds the views, then setupPages splits
 * CleanManager's current result into two ImageListFragment pages. Per-page actions go to the
 * fragment at currentPage, and the bottom bar follows the checked size through onSelectionChanged
 * and BottomUpdateEvent posts. Entries gathered in the static selectedItems are removed from the
 * scan result in exitAndApply before it is saved. The nested ImageListAdapter renders a flat list
 * of headers and file items.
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

import clean.BaseMultiItemAdapter;
import clean.CleanListFragment;
import clean.CheckableNode;
import clean.CleanPagerAdapter;
import clean.DeleteEvent;
import clean.BottomUpdateEvent;
import clean.DialogUtils;
import clean.ConfirmDialog;
import clean.CleanManager;
import clean.StatsReporter;
import clean.ViewHolder;
import clean.SizeFormatter;

import com.bumptech.glide.Glide;
import com.cleanerapp.filesgo.R;
import com.google.android.material.tabs.TabLayout;
import com.scanengine.clean.files.ui.listitem.BaseListItem;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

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
import java.util.concurrent.TimeUnit;

/*
* 图片清理页面activity
* */
public class ImageCleanActivity extends BaseActivity2 implements View.OnClickListener,
        ViewPager.OnPageChangeListener, BaseMultiItemAdapter.OnItemChangeListener, SortPopup.SortPopupListener{
    private TabLayout tabLayout;//表示tab的view
    /**
     * Set up in setupPages with this activity as its page-change listener, so onPageSelected keeps
     * currentPage in step with swipes and tab taps.
     */
    private ScrollViewPager viewPager;

    private List<String> pageTitles = new ArrayList<>();//tab上的title,数组中总共只有"缩略图"和"大图"两个标题字符串

    private List<ImageListFragment> pageFragments = new ArrayList<>();//存放有两个fragment,一个为"缩略图"的fragment,另一个为"大图"的fragment
    private CleanPagerAdapter pagerAdapter;//使用pageFragments和pageTitles构造
    /**
     * Used as an index into pageFragments, and compared with BottomUpdateEvent.page so that only
     * the visible page drives the bottom bar.
     */
    private int currentPage;//当前位于第几个标签页(0或者1)

    /**
     * Starts true and is flipped by the layout button; each fragment is built with the current
     * value and told of every later change.
     */
    private boolean listMode = true;//标记pageFragment中的数据(缩略图列表和大图列表)是否为list格式的数据呈现
    private ImageView listStyleButton;//显示方式的按钮
    private TextView deleteButton;//删除按钮
    private TextView saveToAlbumButton;//保存到相册按钮
    private ConfirmDialog deleteDialog;//删除前的确认对话框

    private SelectCheckBox selectAllCheckBox;//全选复选框
    private SortPopup sortPopup;//排序选择点击打开的子界面

    private CleanListFragment.SortOrder sortOrder = CleanListFragment.SortOrder.TIME_FORWARD;//排序方法,默认是按时间降序
    private CleanManager.CleanResult scanResult;//缩略图和大图都是在这里面封装

    /**
     * Static so that the static ImageListAdapter can read it when choosing checkbox drawables. It
     * is set from the intent extra in onCreate before initViews compares it.
     */
    public static String source;  //判断从哪个来源跳转过来的
    /**
     * Static and shared by every instance, so setupPages clears it at the start of each screen and
     * exitAndApply clears it after applying it.
     */
    public static List<CleanFileInfo> selectedItems = new ArrayList<>();//已删除项,退出时从扫描结果中移除

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because every findViewById call there depends
        // on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_app_clean_image_list);
        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.color_white));
        setLightStatusBar(true);
        // Must be read before initViews and setupPages, because both compare source to pick
        // colours and stats events.
        source = getIntent().getStringExtra("fromSource");
        initViews();
        setupPages();
        // Registration makes onUpdateBottomEvent receive BottomUpdateEvent posts; onDestroy
        // unregisters it, so the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        findViewById(com.cleanapp.av.R.id.back).setOnClickListener(this);//返回按钮
        listStyleButton = findViewById(com.cleanapp.av.R.id.list_style);//显示方式按钮
        listStyleButton.setOnClickListener(this);//这个应该是显示方法的按钮
        findViewById(R.id.list_recycler_ll).setOnClickListener(this);//这个应该是回收站
        // The view is looked up but not used further here.
        SearchLayout searchLayout = findViewById(com.cleanapp.av.R.id.search_layout);//搜索按钮


        viewPager = findViewById(com.cleanapp.av.R.id.viewpager);

        tabLayout = findViewById(com.cleanapp.av.R.id.tabs);
        saveToAlbumButton = findViewById(R.id.btn_bottom_first);
        deleteButton = findViewById(R.id.btn_bottom_second);
        selectAllCheckBox = findViewById(R.id.btn_bottom_checkbox);
        selectAllCheckBox.setOnClickListener(this);

        deleteButton.setOnClickListener(this);
        saveToAlbumButton.setOnClickListener(this);
        findViewById(R.id.list_sort).setOnClickListener(this);
        // For two of the source values, the tab indicator, button backgrounds and checkbox
        // drawable switch to the blue theme; any other source keeps the layout defaults.
        if (source.equals("qq") || source.equals("facebook")) {
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#2F72F6"));
            tabLayout.setTabTextColors(Color.parseColor("#A4A4A4"), Color.parseColor("#2F72F6"));
            saveToAlbumButton.setBackground(getResources().getDrawable(R.drawable.selector_blue_btn6));
            deleteButton.setBackground(getResources().getDrawable(R.drawable.selector_blue_btn6));
            selectAllCheckBox.setSelectedResId(R.drawable.checkbox_checked);
        }
    }

    private void setupPages() {
        // Clears out deletions left over from an earlier screen, because the list is static and
        // would otherwise be subtracted from this result again in exitAndApply.
        if (selectedItems != null) {
            selectedItems.clear();
        }

        scanResult = CleanManager.getInstance().getResult();
        List<CleanFileInfo> thumbnails = new ArrayList<>();//缩略图列表
        List<CleanFileInfo> images = new ArrayList<>();//大图列表

        //将存在垃圾的数据按照类别分别放入"缩略图"和"大图"组
        for (CleanFileInfo cleanFileInfo : scanResult.files) {
            // Groups that are null or have no children are skipped, and groups whose type matches
            // none of the cases below go to neither page.
            if (cleanFileInfo != null && cleanFileInfo.children != null) {
                switch (cleanFileInfo.type) {
                    case 145://缩略图组,把其中的children添加到缩略图列表中
                        thumbnails.addAll(cleanFileInfo.children);
                        break;
                    case 131://大图组
                    case 141:
                    case 142:
                        images.addAll(cleanFileInfo.children);
                        break;
                }
            }
        }

        //添加一个ImageListFragment,并将thumbnails传入到Fragment中
        pageTitles.add(getResources().getString(R.string.thumbnails));
        // The last argument is the page index: 0 is thumbnails and 1 is images, matching positions
        // in pageFragments, currentPage and BottomUpdateEvent.page.
        ImageListFragment thumbnailFragment = new ImageListFragment(thumbnails, listMode, 0);
        thumbnailFragment.setCheckListener(this);
        pageFragments.add(thumbnailFragment);

        //在添加一个ImageListFragment,并将images传入到Fragment中
        pageTitles.add(getResources().getString(R.string.big_pic));
        ImageListFragment imageFragment = new ImageListFragment(images, listMode, 1);
        imageFragment.setCheckListener(this);
        pageFragments.add(imageFragment);

        //使用pageFragments和pageTitles初始化pagerAdapter
        pagerAdapter = new CleanPagerAdapter<>(getSupportFragmentManager(), pageFragments, pageTitles);
        // With two fragments the limit is 1, so the off-screen page stays alive and keeps its
        // selection when the user swipes.
        viewPager.setOffscreenPageLimit(pageFragments.size() - 1);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScroll(true);
        tabLayout.setupWithViewPager(viewPager);

        // The tab listener is added only after setupWithViewPager has selected tab 0, so it never
        // sees that first selection; the first tab is made bold by hand here.
        setTabTextBold(true, tabLayout.getTabAt(0));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabTextBold(true, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTextBold(false, tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Despite its name, reportPageView sorts the first page's items with the default order
        // (newest first).
        reportPageView(0);
    }

    /**
     * Picks the stats category from the visible page (thumbnails or images) and from source.
     * Sources other than the two checked here report nothing.
     */
    private void reportClick(String controlName) {
        if (currentPage == 0) {
            if (source.equals("wechat")) {
                //统计用的
                StatsReporter.report("wx_picture_clean_thum", controlName, "");
            } else if (source.equals("qq")) {
                StatsReporter.report("qq_picture_clean_thum", controlName, "");
            }
        } else {
            if (source.equals("wechat")) {
                StatsReporter.report("wx_picture_clean_pict", controlName, "");
            } else if (source.equals("qq")) {
                StatsReporter.report("qq_picture_clean_pict", controlName, "");
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.cleanapp.av.R.id.back) {
            reportClick("picture_clean_back");
            onBackPressed();
        } else if (id == R.id.btn_bottom_checkbox) {
            // Select-all works only on the visible fragment. If everything there is already
            // checked, the click clears it; otherwise it checks everything. The other page is
            // untouched.
            ImageListFragment listFragment = pageFragments.get(currentPage);
            if (listFragment.isAllChecked()) {
                selectAllCheckBox.setChecked(false);
                listFragment.selectAll(false);
            } else {
                listFragment.selectAll(true);
                selectAllCheckBox.setChecked(true);
                selectAllCheckBox.setType(SelectCheckBox.CheckState.CHECK);
            }
            // The fragment's checked size has just changed, so the bottom buttons are recomputed
            // from it straight away rather than waiting for an event.
            refreshBottomBar(currentPage);
            reportClick("select_all");
        } else if (id == com.cleanapp.av.R.id.list_style) {//显示方法的按钮
            // The new mode is pushed to both fragments so the two pages stay in the same layout
            // when the user swipes between them.
            listMode = !listMode;
            if (listMode) {
                listStyleButton.setImageResource(R.drawable.pic_list_appclean);
            } else {
                listStyleButton.setImageResource(R.drawable.pic_grid_appclean);
            }
            for (ImageListFragment fragment : pageFragments) {
                fragment.setListMode(listMode);
            }
            reportClick("arrange_ment");
        } else if (id == R.id.list_recycler_ll) {
            startActivity(ImageRecoverActivity.createIntent(this, ImageRecoverActivity.TYPE_IMAGE));
            reportClick("recycle_bin");
        } else if (id == R.id.btn_bottom_first) {
            reportClick("save_into_album");
            pageFragments.get(currentPage).saveToAlbum();
        } else if (id == R.id.btn_bottom_second) {//删除按钮
            // The dialog is created once and reused, but its content, colours, texts and listener
            // are set again on each click.
            if (deleteDialog == null) {
                deleteDialog = new ConfirmDialog(this);
            }

            if (source.equals("qq") || source.equals("facebook")) {
                deleteDialog.setContent(getResources().getString(R.string.string_delete_for_recycler), false,
                        0, 0, com.cleanapp.av.R.color.color_main);
                deleteDialog.setConfirmBackground(getResources().getDrawable(R.drawable.selector_blue_btn6));
            } else {
                deleteDialog.setContent(getResources().getString(R.string.string_delete_for_recycler),
                        false, 0, 0, R.color.color_00b455);
            }
            deleteDialog.setCancelText(getResources().getString(com.cleanapp.av.R.string.string_cancel));
            deleteDialog.setConfirmText(getResources().getString(com.cleanapp.av.R.string.string_delete));
            deleteDialog.setListener(new ConfirmDialog.BottomDialogListener() {
                @Override
                public void onConfirm() {
                    // The current page is read when the user confirms, not when the dialog opened.
                    // The DeleteEvent is handed straight to that fragment rather than posted on
                    // the EventBus.
                    ImageListFragment listFragment = pageFragments.get(currentPage);
                    listFragment.onDeleteEvent(new DeleteEvent());
                    DialogUtils.dismiss(deleteDialog);
                    reportClick("picture_cleanup_delete");
                }

                @Override
                public void onCancel() {
                    DialogUtils.dismiss(deleteDialog);
                }
            });
            DialogUtils.show(deleteDialog);
        } else if (id == R.id.list_sort) {//排序

            // Created once with this activity as its listener, so a chosen order arrives in
            // onSortChanged; each open marks the current sortOrder in the theme's colour.
            if (sortPopup == null) {
                sortPopup = new SortPopup(this);
                sortPopup.setListener(this);
            }
            if (source.equals("qq") || source.equals("facebook")) {
                sortPopup.setSelectedOrder(sortOrder, com.cleanapp.av.R.color.color_main);
            } else {
                sortPopup.setSelectedOrder(sortOrder, R.color.color_00b455);
            }
            sortPopup.showAsDropDown(view);
            reportClick("sort");
        }
    }

    @Override
    public void onSelectionChanged() {
        // Called by a fragment after a check change. It mirrors whether every item on the visible
        // page is checked into the select-all box.
        if (pageFragments.get(currentPage).isAllChecked()) {
            selectAllCheckBox.setChecked(true);
            selectAllCheckBox.setType(SelectCheckBox.CheckState.CHECK);
        } else {
            selectAllCheckBox.setChecked(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Guards against a position with no fragment, so currentPage is never set out of range.
        if (position >= pageFragments.size()) {
            return;
        }

        // Updated first, because the checkbox sync, sorting and any later clicks all read the
        // visible page from it.
        currentPage = position;

        if (pageFragments.get(position).isAllChecked()) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setType(SelectCheckBox.CheckState.UN_CHECK);
        }

        // Re-sorts the newly shown page's items so they follow the current sortOrder.
        reportPageView(position);

        //统计用的
        if (position == 0) {
            if (source.equals("wechat")) {
                StatsReporter.report("wx_picture_clean_thum", "picture_clean_thumbnail", "");
            } else if (source.equals("qq")) {
                StatsReporter.report("qq_picture_clean_thum", "picture_clean_thumbnail", "");
            }
        } else {
            if (source.equals("wechat")) {
                StatsReporter.report("wx_picture_clean_pict", "picture_clean_picture", "");
            } else if (source.equals("qq")) {
                StatsReporter.report("qq_picture_clean_pict", "picture_clean_picture", "");
            }
        }
    }

    /**
     * Sorts, in place, the list returned by the fragment's getItems using the activity's current
     * sortOrder; the list sortItems returns is not used.
     */
    private void reportPageView(int position) {
        List<FileItem> items = pageFragments.get(position).getItems();
        sortItems(items);
    }

    private void refreshBottomBar(int position) {
        // Uses the fragment's checked total, which is also the value carried by
        // BottomUpdateEvent.size.
        updateBottomButtons(pageFragments.get(position).getCheckedSize());
    }

    @Subscribe
    public void onUpdateBottomEvent(BottomUpdateEvent event) {
        // Events for the hidden page are dropped so they cannot overwrite the bottom bar of the
        // visible page.
        if (event != null && event.page == currentPage) {
            updateBottomButtons(event.size);
        }
    }

    protected void updateBottomButtons(long size) {
        // With nothing checked, both buttons are disabled and grey and the delete label has no
        // size. Otherwise both are enabled and white, and the label gets the formatted size.
        if (size == 0) {
            saveToAlbumButton.setEnabled(false);
            saveToAlbumButton.setTextColor(getResources().getColor(com.document.preview.R.color.zip_list_text_color));
            deleteButton.setEnabled(false);
            deleteButton.setTextColor(getResources().getColor(com.document.preview.R.color.zip_list_text_color));
            deleteButton.setText(getResources().getString(R.string.delete));
        } else {
            saveToAlbumButton.setEnabled(true);
            saveToAlbumButton.setTextColor(getResources().getColor(com.cleanapp.av.R.color.white));
            deleteButton.setEnabled(true);
            deleteButton.setTextColor(getResources().getColor(com.cleanapp.av.R.color.white));
            String printSize = SizeFormatter.formatSize(size);
            // The HTML font tag passes through Html.fromHtml, so the label reads as the delete
            // text followed by the size in white.
            String buttonText = getResources().getString(com.cleanapp.av.R.string.string_delete) + " <font color='#FFFFFF'>" + printSize + "</font>";
            deleteButton.setText(Html.fromHtml(buttonText));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so the bus does not keep delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sorts the given list in place and returns it; a null list gives null. The sortOrder field is
     * read on each comparison, so the last order chosen applies.
     */
    public List<FileItem> sortItems(List<FileItem> items) {
        if (items == null) {
            return null;
        }
        Collections.sort(items, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareItems((FileItem) o1, (FileItem) o2);
            }

            public int compareItems(FileItem item1, FileItem item2) {
                switch (sortOrder) {
                    case TIME_FORWARD:
                        // Newest first: the operands are swapped, so a file modified at 2000 ms
                        // comes before one modified at 1000 ms.
                        return Long.compare(item2.getData().modifiedTime, item1.getData().modifiedTime);
                    case TIME_REVERSE:
                        return Long.compare(item1.getData().modifiedTime, item2.getData().modifiedTime);
                    case SIZE_FORWARD:
                        return Long.compare(item2.getSize(), item1.getSize());
                    // Every other order, including a reverse size order, falls here and sorts from
                    // smallest to largest.
                    default:
                        return Long.compare(item1.getSize(), item2.getSize());
                }
            }
        });
        return items;
    }

    @Override
    public void onSortChanged(CleanListFragment.SortOrder order) {
        // Choosing the order already in use does nothing, so the fragments are not refreshed and
        // no click is reported.
        if (sortOrder != order) {
            sortOrder = order;
            for (ImageListFragment fragment : pageFragments) {
                fragment.refreshSort();
            }

            // The stats event only separates time-based orders from size-based ones.
            if (this.sortOrder == CleanListFragment.SortOrder.TIME_FORWARD || this.sortOrder == CleanListFragment.SortOrder.TIME_REVERSE) {
                reportClick("image_clean_time");
            } else {
                reportClick("image_clean_size");
            }
        }
    }

    /**
     * The back button and the back-arrow click both go through exitAndApply, so scan-result
     * changes are saved on every exit through these paths.
     */
    @Override
    public void onBackPressed() {
        exitAndApply();
    }

    public void exitAndApply() {
        // With no pages, the whole scan result is emptied, its total set to 0 and saved before
        // closing.
        if (pageFragments.size() == 0) {//没有页面时清空扫描结果并退出当前Activity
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

        if (!selectedItems.isEmpty()) {//从扫描结果中移除已删除项
            for (CleanFileInfo item : selectedItems) {
                // The sizes are subtracted first. For example, deleting 3 MB and 2 MB images from
                // a 20 MB result leaves 15 MB.
                scanResult.totalSize -= item.size;
            }
            for (CleanFileInfo group : scanResult.files) {
                if (group != null && group.children != null) {
                    // removeAll matches by equals, so each deleted entry is taken out of whichever
                    // group holds it.
                    group.children.removeAll(selectedItems);
                }
            }
            // The list is cleared after being applied, so a second exit cannot subtract the same
            // sizes again.
            selectedItems.clear();
        }
        // The result is saved on every exit, whether or not anything was deleted.
        CleanManager.getInstance().saveResult(scanResult);
        super.onBackPressed();
    }

    //图片列表适配器,包含标题项和图片项
    public static class ImageListAdapter extends BaseMultiItemAdapter<CheckableNode> {
        /**
         * now is fixed when the adapter is created, so the today and yesterday labels are measured
         * from that moment, not from the time of each bind.
         */
        private final Date now = new Date();
        /**
         * A single Date reused by formatTime for every call, so binding a row does not allocate a
         * new Date.
         */
        private final Date calendarDate = new Date();
        /**
         * Milliseconds since local midnight at creation. At 14:30:00 this is 14.5 hours,
         * 52,200,000 ms. It is the start of "today" used by formatTime.
         */
        private final long dayMillis = TimeUnit.HOURS.toMillis(now.getHours()) +
                TimeUnit.MINUTES.toMillis(now.getMinutes()) +
                TimeUnit.SECONDS.toMillis(now.getSeconds());
        /**
         * A same-day or previous-day time shows only hours and minutes after a word label; older
         * times use the full date pattern.
         */
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        /**
         * Reused by getCheckedItems, which clears and refills it on each call.
         */
        private List<CleanFileInfo> checkedItems = new ArrayList<>();

        public ImageListAdapter(List<CheckableNode> data) {
            // The flat data list holds header nodes and file nodes in display order.
            // removeByHashCodes relies on each header's file nodes following it.
            super(data);

            // 2: 列表样式图片项, 3: 宫格样式图片项
            addItemType(HeaderItem.TYPE_HEADER, R.layout.item_app_clean_title);
            addItemType(2, R.layout.item_horizontal_app_clen_file);
            addItemType(3, R.layout.item_grid_app_clen_file);
        }

        @Override
        protected void bindItem(ViewHolder holder, CheckableNode item) {
            // Header rows show the group title, an expand arrow, the size summary and a tri-state
            // checkbox. A non-header item bound to this view type is ignored.
            if (holder.getItemViewType() == HeaderItem.TYPE_HEADER) {
                if (!(item instanceof HeaderItem)) {
                    return;
                }

                HeaderItem header = (HeaderItem) item;
                TextView textViewTitle = (TextView) holder.getView(com.cleanapp.av.R.id.tv_title);
                textViewTitle.setText(header.getData().first);
                textViewTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, header.isExpanded() ? R.drawable.ic_app_clean_up : R.drawable.ic_app_clean_down, 0);

                // The size text has three cases. Nothing checked shows the total in light grey.
                // Part checked shows "checked/total". Otherwise the total shows in dark text.
                if (header.getCheckedSize() == 0) {
                    holder.setTextColor(com.cleanapp.av.R.id.tv_size, Color.parseColor("#A2A2A2"));
                    holder.setText(com.cleanapp.av.R.id.tv_size, SizeFormatter.formatSize(header.getTotalSize()));
                } else if (header.getCheckedSize() < header.getTotalSize()) {
                    holder.setTextColor(com.cleanapp.av.R.id.tv_size, Color.parseColor("#444444"));
                    String checkedSize = SizeFormatter.formatSize(header.getCheckedSize());
                    SpannableStringBuilder builder = new SpannableStringBuilder(checkedSize + "/" + SizeFormatter.formatSize(header.getTotalSize()));
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#A2A2A2"));
                    // The span covers exactly the characters of the formatted checked size, so in
                    // "2 MB/5 MB" the first part is light grey and the rest dark.
                    builder.setSpan(span, 0, checkedSize.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.setText(com.cleanapp.av.R.id.tv_size, builder);
                } else {
                    holder.setTextColor(com.cleanapp.av.R.id.tv_size, Color.parseColor("#444444"));
                    holder.setText(com.cleanapp.av.R.id.tv_size, SizeFormatter.formatSize(header.getTotalSize()));
                }

                if (source.equals("qq") || source.equals("facebook")) {
                    SelectCheckBox ccCheck = (SelectCheckBox) holder.getView(R.id.ccb_select);
                    ccCheck.setSelectedResId(R.drawable.checkbox_checked);
                    ccCheck.setPartlySelectedResId(R.drawable.pic_pat_bluecheck);
                }
                ((SelectCheckBox) holder.getView(R.id.ccb_select)).setType(header.getCheckState());
                ((SelectCheckBox) holder.getView(R.id.ccb_select)).setChecked(header.getCheckState() != SelectCheckBox.CheckState.UN_CHECK);
                // A click on the header checkbox is reported as a child-click on ccb_select rather
                // than a row click.
                holder.addOnClickListener(R.id.ccb_select);

            } else if (item instanceof FileItem) {//一张具体的图片,封装了CleanFileInfo对象
                FileItem imgItem = (FileItem) item;
                if (imgItem.getData() != null) {
                    CleanFileInfo fileInfo = imgItem.getData();

                    // Only grid rows (type 3) make the shadow overlay visible.
                    if (holder.getItemViewType() == 3) {//宫格样式显示阴影
                        holder.getView(R.id.iv_file_img_shadow).setVisibility(View.VISIBLE);
                    }

                    //设置图片
                    ImageView fileImg = (ImageView) holder.getView(R.id.iv_file_img);
                    // Glide loads the file from its path, shows the default picture while loading
                    // and the error picture on failure, and crops to fill the view.
                    Glide.with(context).load(fileInfo.path)
                            .placeholder(R.drawable.ic_default_list_pic)  // 默认图
                            .error(R.drawable.pic_list_image_error)  // 错误图
                            .centerCrop().into(fileImg);

                    if (source.equals("qq") || source.equals("facebook")) {
                        SelectCheckBox ccCheck = (SelectCheckBox) holder.getView(R.id.ccb_select);
                        ccCheck.setSelectedResId(R.drawable.checkbox_checked_small);
                    }
                    ((SelectCheckBox) holder.getView(R.id.ccb_select)).setType(item.getCheckState());
                    ((SelectCheckBox) holder.getView(R.id.ccb_select)).setChecked(item.getCheckState() != SelectCheckBox.CheckState.UN_CHECK);
                    // Only the list layout colours the size text by check state: dark when fully
                    // checked, grey otherwise.
                    if (holder.getItemViewType() == 2) {//列表样式根据选中状态设置大小文字颜色
                        TextView textSize = (TextView) holder.getView(com.cleanapp.av.R.id.tv_file_size);
                        if (item.getCheckState() == SelectCheckBox.CheckState.CHECK) {
                            textSize.setTextColor(context.getResources().getColor(com.guardian.wifi.R.color.color_444444));
                        } else {
                            textSize.setTextColor(context.getResources().getColor(R.color.color_a2a2a2));
                        }
                    }

                    holder.setText(com.cleanapp.av.R.id.tv_file_size, SizeFormatter.formatSize(fileInfo.size));//图片大小
                    // The title and subtitle are set only when the holder finds those views in the
                    // row's layout, since the two item layouts may differ.
                    if (holder.getView(com.cleanapp.av.R.id.tv_title) != null) {//图片的名字
                        holder.setText(com.cleanapp.av.R.id.tv_title, fileInfo.name);
                    }
                    if (holder.getView(R.id.tv_sub_title) != null) {
                        holder.setText(R.id.tv_sub_title, formatTime(fileInfo.modifiedTime));//图片的修改时间
                    }

                    holder.addOnClickListener(R.id.ccb_select);
                }
            }
        }

        /**
         * Collects the data of every fully checked file under each root header, in list order. The
         * returned view wraps checkedItems itself, so a later call clears and refills what an
         * earlier caller holds.
         */
        public List<CleanFileInfo> getCheckedItems() {
            checkedItems.clear();

            for (Object obj : getData()) {
                CheckableNode entry = (CheckableNode) obj;
                // 检查 entry 对象是否是 HeaderItem 类型
                if (entry instanceof HeaderItem) {
                    // 将 entry 对象转换为 HeaderItem 类型
                    HeaderItem header = (HeaderItem) entry;

                    // 检查该 header 是否可选
                    if (header.isRoot()) {
                        // Only root headers start a walk; nested headers are reached through
                        // collectChecked's recursion.
                        collectChecked(header);
                    }
                }
            }

            return Collections.unmodifiableList(checkedItems);
        }

        /**
         * Walks one header's children depth-first. A header that is fully unchecked is skipped
         * with all of its descendants. Nested headers are followed, and files are added only when
         * fully checked.
         */
        private void collectChecked(HeaderItem header) {
            if (header == null) {
                return;
            }

            // 遍历 header 的子项
            if (header.getChildren() != null && header.getCheckState() != SelectCheckBox.CheckState.UN_CHECK) {
                // 遍历子项，检查子项是否是 HeaderItem 类型或者 FileItem 类型
                for (Object obj : header.getChildren()) {
                    if (obj instanceof HeaderItem) {
                        // 递归调用，处理子 HeaderItem
                        collectChecked((HeaderItem) obj);
                    } else if (obj instanceof FileItem) {
                        // 将 FileItem 转换为对象
                        FileItem file = (FileItem) obj;

                        // 如果 FileItem 的状态为选中，将其文件信息添加到已选中的列表中
                        if (file.getCheckState() == SelectCheckBox.CheckState.CHECK) {
                            checkedItems.add(file.getData());
                        }
                    }
                }
            }
        }

        /**
         * Chooses the label by range. For example, with now at 14:30 and dayMillis at 14.5 hours,
         * a file from 09:00 today is "today 09:00". One from 20:00 yesterday is "yesterday 20:00".
         * Older or later times use the full date.
         */
        private String formatTime(long millis) {
            calendarDate.setTime(millis);

            // Today is from local midnight up to, but not including, now. A time at or after now
            // fails both checks and gets the full date.
            if (millis < now.getTime() && millis >= (now.getTime() - dayMillis)) {
                String today = context.getResources().getString(com.cleanapp.av.R.string.string_today);
                return today + " " + timeFormat.format(calendarDate);
            }

            // The window reaches back one more day from midnight. Today's times were handled by
            // the first check, so only yesterday's reach this label.
            if (millis < now.getTime() && millis >= (now.getTime() - dayMillis - TimeUnit.DAYS.toMillis(1))) {
                String yesterday = context.getResources().getString(com.cleanapp.av.R.string.string_yesterday);
                return yesterday + " " + timeFormat.format(calendarDate);
            }

            return dateTimeFormat.format(calendarDate);
        }

        /**
         * Removes file items whose data hashCode is in hashCodes and empties the set as codes are
         * matched. Root headers left with no children are dropped, and the adapter is refreshed
         * only if something was removed.
         */
        public boolean removeByHashCodes(Set<Integer> hashCodes) {
            boolean removedAny = false;

            // A null or empty set removes nothing and returns false without touching the data.
            if (hashCodes == null || hashCodes.size() == 0) {
                return removedAny;
            }

            List<FileItem> deleteItems = new ArrayList<>();
            Iterator<CheckableNode> iterator = getData().iterator();
            while (iterator.hasNext()) {
                CheckableNode o = iterator.next();
                if (o instanceof HeaderItem && ((HeaderItem) o).isRoot()) {
                    // Once every code has been matched, the loop stops at the next root header.
                    // The previous header's file rows have already been passed and removed by
                    // then.
                    if (hashCodes.size() == 0) {
                        break;
                    }
                    HeaderItem header = (HeaderItem) o;
                    // The list is reset for each root header, so it holds only the matches of the
                    // most recent header. Its file rows come right after it in the flat data.
                    deleteItems.clear();
                    for (FileItem item : header.getChildren()) {
                        if (hashCodes.contains(item.getData().hashCode())) {
                            hashCodes.remove(item.getData().hashCode());
                            deleteItems.add(item);
                            removedAny = true;
                        }
                    }
                    for (FileItem item : deleteItems) {
                        header.remove(item);
                    }
                    if (!header.hasChildren()) {
                        // The iterator's own remove is used so the flat list can change while it
                        // is being walked.
                        iterator.remove();
                    }
                } else if (deleteItems.contains(o)) {
                    iterator.remove();
                    removedAny = true;
                }
            }

            if (removedAny) {
                notifyDataSetChanged();
            }
            return removedAny;
        }

        /**
         * Finds the file item whose data equals fileInfo and sets its check state from
         * fileInfo.selectState. It refreshes and returns true only when setChecked returns true; a
         * null argument gives false.
         */
        public boolean removeItem(CleanFileInfo fileInfo) {
            if (fileInfo == null) {
                return false;
            }

            for (CheckableNode node : getData()) {
                if (node instanceof FileItem) {
                    FileItem fileItem = (FileItem) node;
                    if (fileItem.getData().equals(fileInfo)) {
                        // The item is checked only when selectState equals STATE_CHECKED, and
                        // unchecked for any other state. If setChecked returns false the search
                        // goes on with later items.
                        if (fileItem.setChecked(fileInfo.selectState == BaseListItem.STATE_CHECKED)) {
                            notifyDataSetChanged();
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }
}
