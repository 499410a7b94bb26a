/*
 * Shows the downloaded files from the clean manager's current scan result on a single pager page,
 * where the user can check files, sort them, switch between list and grid layout, and delete
 * checked files after a confirmation dialog. onCreate reads the source tag, then builds the views
 * and the pager, then registers on the event bus; onDestroy releases that registration. The bottom
 * bar's delete button and select-all box follow the current page's selection, updated from the
 * page's callbacks and from bottom-update events. On back, files in the shared selectedFiles list
 * are taken out of the result before it is saved. The nested FileListAdapter draws header and file
 * rows, loads a thumbnail for each file type, and removes or collects checked files across grouped
 * nodes.
 */
package good.security;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import clean.BaseMultiItemAdapter;
import clean.CheckableNode;
import clean.CleanPagerAdapter;
import clean.DeleteEvent;
import clean.BottomUpdateEvent;
import clean.DialogUtils;
import clean.ConfirmDialog;
import clean.CleanManager;
import clean.FileTypeChecker;
import clean.StatsReporter;
import clean.ViewHolder;
import clean.SizeFormatter;
import clean.FilePathUtil;
import clean.CleanListFragment.SortOrder;

import com.baselib.glidemodel.apk.ApkIconModel;
import com.baselib.glidemodel.pdf.PdfThumbModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
import java.util.concurrent.TimeUnit;

public class DownloadedFilesActivity2 extends BaseActivity2 implements View.OnClickListener, ViewPager.OnPageChangeListener, BaseMultiItemAdapter.OnItemChangeListener, SortPopup.SortPopupListener{

    /**
     * Static so that the static nested FileListAdapter can read it while binding rows. Several
     * string values of this tag swap button and checkbox drawables, dialog text and which stats
     * events are logged.
     */
    public static String sourceTag;
    private ScrollViewPager viewPager;
    private SelectCheckBox checkAllBox;
    private CleanPagerAdapter adapter;
    private TextView firstButton;
    private TextView secondButton;
    private ConfirmDialog deleteDialog;
    /**
     * Starts true and is flipped by the list-style button; every page gets the new value through
     * setStickyHeader.
     */
    private boolean gridMode = true;
    private CleanManager.CleanResult scanResult;
    /**
     * Shared static list, cleared in initPager so a selection from an earlier instance does not
     * carry over; finishWithCleanup subtracts each entry from the scan result.
     */
    public static List<CleanFileInfo> selectedFiles = new ArrayList<>();
    private List<FileCleanFragment> pages = new ArrayList<>();
    /**
     * Index into pages; changed only in onPageSelected and starts at 0, the only page initPager
     * creates.
     */
    private int currentPage;
    private ImageView listStyleView;
    private SortPopup sortDialog;
    /**
     * Initial order; in sortItems TIME_FORWARD puts the newest modified time first.
     */
    private SortOrder sortOrder=SortOrder.TIME_FORWARD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initPager because initPager uses viewPager and the bottom
        // buttons that initViews looks up; both read sourceTag, so it is set first.
        super.onCreate(savedInstanceState);
        setContentView(com.cleanerapp.filesgo.R.layout.ac_app_clean_image_list);
        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.color_white));
        setLightStatusBar(true);
        sourceTag = getIntent().getStringExtra("fromSource");
        initViews();
        initPager();
        // Registration lets onUpdateBottomEvent receive BottomUpdateEvent posts; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        // The open event is logged only for two tag values; any other tag logs nothing here.
        if(sourceTag.equals("wechat")){
            StatsReporter.logEvent("wx_downloaded_all_files","downloaded_all_files","");
        }else if(sourceTag.equals("qq")){
            StatsReporter.logEvent("qq_downloaded_all_files","downloaded_all_files","");
        }
    }

    @SuppressWarnings("unchecked")
    private void initPager() {
        if(selectedFiles != null){
            selectedFiles.clear();
        }
        List<CleanFileInfo> dataList = new ArrayList<>();
        scanResult = CleanManager.getInstance().getResult();
        dataList.addAll(scanResult.items);
        FileCleanFragment fragment = new FileCleanFragment(dataList, gridMode, 0);
        fragment.setCheckListener(this);
        pages.add(fragment);
        adapter = new CleanPagerAdapter(getSupportFragmentManager(), pages, null);
        // With one page this passes 0 as the offscreen limit.
        viewPager.setOffscreenPageLimit(pages.size() - 1);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setScroll(true);
        // Seeds the bottom bar from page 0's selected size, so the delete button starts disabled
        // when nothing is selected.
        refreshTotalSize(0);
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        TextView titleView = findViewById(com.nox.R.id.title);
        titleView.setText(com.cleanerapp.filesgo.R.string.file_clean);
        View backView = findViewById(com.cleanapp.av.R.id.back);
        backView.setOnClickListener(this);
        listStyleView = findViewById(com.cleanapp.av.R.id.list_style);
        listStyleView.setOnClickListener(this);
        // Deferred with post so that the margin change is applied once the view is attached; the
        // cast requires the view's parent to be a LinearLayout.
        listStyleView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listStyleView.getLayoutParams();
                layoutParams.rightMargin = (int) getResources().getDimension(com.cleanapp.av.R.dimen.qb_px_23);
                listStyleView.setLayoutParams(layoutParams);
            }
        });
        View view = findViewById(com.cleanerapp.filesgo.R.id.list_recycler_ll);
        view.setVisibility(View.GONE);
        viewPager = findViewById(com.cleanapp.av.R.id.viewpager);

        findViewById(com.cleanapp.av.R.id.tabs).setVisibility(View.GONE);
        firstButton = findViewById(com.cleanerapp.filesgo.R.id.btn_bottom_first);
        // Hidden, but updateBottomBar still enables, disables and recolours it.
        firstButton.setVisibility(View.GONE);
        secondButton = findViewById(com.cleanerapp.filesgo.R.id.btn_bottom_second);
        checkAllBox = findViewById(com.cleanerapp.filesgo.R.id.btn_bottom_checkbox);
        checkAllBox.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        firstButton.setOnClickListener(this);

        findViewById(com.cleanerapp.filesgo.R.id.list_sort).setOnClickListener(this);
        // Two tag values swap the bottom buttons to another background and the select-all box to
        // another checked drawable.
        if(sourceTag.equals("qq")||sourceTag.equals("facebook")){
            firstButton.setBackground(getResources().getDrawable(com.cleanerapp.filesgo.R.drawable.selector_blue_btn6));
            secondButton.setBackground(getResources().getDrawable(com.cleanerapp.filesgo.R.drawable.selector_blue_btn6));
            checkAllBox.setSelectedResId(com.cleanerapp.filesgo.R.drawable.checkbox_checked);
        }
    }

    private void reportEvent(String name){
        // Only page 0 logs, and only for two tag values; every other combination is silent.
        if(currentPage == 0){
            if(sourceTag.equals("wechat")){
                StatsReporter.logEvent("wx_downloaded_all_files",name,"");
            }else if(sourceTag.equals("qq")){
                StatsReporter.logEvent("qq_downloaded_all_files",name,"");
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.cleanapp.av.R.id.back:
                reportEvent("downloaded_viewed_back");
                onBackPressed();
                break;
            case com.cleanerapp.filesgo.R.id.btn_bottom_checkbox:
                // Toggles based on the page's own state: a fully checked page is cleared, anything
                // else, including a partly checked page, becomes fully checked.
                FileCleanFragment fragment = pages.get(currentPage);
                if(fragment.isAllChecked()){
                    checkAllBox.setChecked(false);
                    fragment.selectAll(false);
                }else{
                    fragment.selectAll(true);
                    checkAllBox.setChecked(true);
                    checkAllBox.setType(CheckState.CHECK);
                }
                // Uses getCheckedSize, while page switches and setup use getSelectedSize through
                // refreshTotalSize.
                refreshSelectedSize(currentPage);
                reportEvent("downloaded_viewed_all");
                break;
            case com.cleanerapp.filesgo.R.id.btn_bottom_second:
                // The dialog is created once, but its text and listener are set again on each
                // click, so the size shown and the page acted on match the current selection.
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog(this);
                }
                String size = SizeFormatter.formatSize(pages.get(currentPage).getSelectedSize());
                String message = "您已选中"+size+"下载文件, 删除后无法恢复, 确认删除吗？";
                if(sourceTag.equals("qq")||sourceTag.equals("facebook")){
                    // 4 is the number of characters in message before the size text, and
                    // size.length() is the length of that text, so the pair points at the size
                    // inside message.
                    deleteDialog.setContent(message,true,4,size.length(),com.cleanerapp.filesgo.R.color.color_00b455);
                    deleteDialog.setConfirmBackground(getResources().getDrawable(com.cleanerapp.filesgo.R.drawable.selector_blue_btn6));
                }else{
                    deleteDialog.setContent(getResources().getString(com.cleanerapp.filesgo.R.string.string_delete_for_recycler),false,0,0,com.cleanerapp.filesgo.R.color.color_00b455);
                }
                deleteDialog.setCancelText(getResources().getString(com.cleanapp.av.R.string.string_cancel));
                deleteDialog.setConfirmText(getResources().getString(com.cleanapp.av.R.string.string_delete));
                deleteDialog.setListener(new ConfirmDialog.BottomDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The delete goes straight to the current page's fragment with a fresh
                        // DeleteEvent; the dialog is dismissed afterwards.
                        pages.get(currentPage).onDeleteEvent(new DeleteEvent());
                        DialogUtils.dismiss(deleteDialog);
                        reportEvent("downloaded_viewed_delete");
                    }

                    @Override
                    public void onCancel() {
                        DialogUtils.dismiss(deleteDialog);
                    }
                });
                DialogUtils.show(deleteDialog);
                break;
            case com.cleanerapp.filesgo.R.id.list_sort:
                // Created once and reused; this activity is its listener, so a choice arrives in
                // onSortChanged.
                if(sortDialog==null){
                    sortDialog = new SortPopup(this);
                    sortDialog.setListener(this);
                }
                if(sourceTag.equals("qq") || sourceTag.equals("facebook")){
                    // Marks the current order, using a colour that depends on the source tag.
                    sortDialog.setSelectedOrder(sortOrder, com.cleanapp.av.R.color.color_main);
                }else{
                    sortDialog.setSelectedOrder(sortOrder, com.cleanerapp.filesgo.R.color.color_00b455);
                }
                sortDialog.showAsDropDown(v);
                reportEvent("downloaded_file_sort");
                break;
            case com.cleanapp.av.R.id.list_style:
                gridMode = !gridMode;
                if (gridMode) {
                    listStyleView.setImageResource(com.cleanerapp.filesgo.R.drawable.pic_list_appclean);
                } else {
                    listStyleView.setImageResource(com.cleanerapp.filesgo.R.drawable.pic_grid_appclean);
                }
                // Every page gets the new mode, not only the current one.
                for (FileCleanFragment f : pages) {
                    f.setStickyHeader(gridMode);
                }
                reportEvent("downloaded_file_arrange");
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectionChanged() {
        // Only the select-all box is synced here; the bottom bar is updated by
        // refreshSelectedSize, refreshTotalSize or bottom-update events.
        FileCleanFragment fragment = pages.get(currentPage);
        if(fragment.isAllChecked()){
            checkAllBox.setChecked(true);
            checkAllBox.setType(CheckState.CHECK);
        }else{
            checkAllBox.setChecked(false);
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
        // Ignores positions outside pages before currentPage is changed, so later
        // pages.get(currentPage) calls stay in range.
        if (position >= pages.size()) {
            return;
        }
        currentPage = position;
        FileCleanFragment fragment = pages.get(position);
        if (fragment.isAllChecked()) {
            checkAllBox.setChecked(true);
        }else {
            checkAllBox.setChecked(false);
            // A page that is not fully checked also resets the box's visual state to UN_CHECK,
            // clearing any partly-checked look left from another page.
            checkAllBox.setType(CheckState.UN_CHECK);
        }
        refreshTotalSize(position);
    }

    /**
     * Reads the page's getSelectedSize; refreshSelectedSize below reads getCheckedSize instead.
     * Both feed the same bottom bar.
     */
    private void refreshTotalSize(int i) {
        updateBottomBar(pages.get(i).getSelectedSize());
    }

    private void refreshSelectedSize(int i){
        updateBottomBar(pages.get(i).getCheckedSize());
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onUpdateBottomEvent(BottomUpdateEvent event) {
        if (event == null) return;
        // Events can name any page; only those for the page on screen change the bar.
        if (event.page == currentPage) updateBottomBar(event.size);
    }

    @SuppressWarnings("deprecation")
    protected void updateBottomBar(long selectedSize) {
        // Zero disables both buttons and shows the plain delete label. Any other size enables them
        // and appends the formatted size in a white font tag, which Html.fromHtml turns into
        // styled text.
        if (selectedSize == 0) {
            firstButton.setEnabled(false);
            firstButton.setTextColor(getResources().getColor(com.document.preview.R.color.zip_list_text_color));
            secondButton.setEnabled(false);
            secondButton.setTextColor(getResources().getColor(com.document.preview.R.color.zip_list_text_color));
            secondButton.setText(getResources().getString(com.cleanerapp.filesgo.R.string.delete));
        } else {
            firstButton.setEnabled(true);
            firstButton.setTextColor(getResources().getColor(com.cleanapp.av.R.color.white));
            secondButton.setEnabled(true);
            secondButton.setTextColor(getResources().getColor(com.cleanapp.av.R.color.white));
            String msg = getResources().getString(com.cleanapp.av.R.string.string_delete) + " <font color='#FFFFFF'>" + SizeFormatter.formatSize(selectedSize) + "</font>";
            secondButton.setText(Html.fromHtml(msg));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSortChanged(SortOrder order) {
        // Choosing the current order again does nothing. The field is assigned before
        // refreshGroups runs because sortItems reads sortOrder when the pages regroup.
        if(sortOrder != order){
            sortOrder = order;
            for(FileCleanFragment fragment:pages){
                fragment.refreshGroups();
            }
            // Both time orders log the time event; every other order logs the size event.
            if(sortOrder == SortOrder.TIME_FORWARD||sortOrder == SortOrder.TIME_REVERSE){
                reportEvent("downloaded_file_time");
            }else{
                reportEvent("file_clean_size");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the title's back view come through here, so the result is
        // saved on either way out.
        finishWithCleanup();
    }

    public void finishWithCleanup() {
        List<FileCleanFragment> fragments = pages;
        // With no pages, the saved result is emptied: total size 0 and no items.
        if (fragments.size() == 0) {
            if (scanResult != null) {
                scanResult.totalSize = 0;
                if (scanResult.items != null) {
                    scanResult.items.clear();
                }
                CleanManager.getInstance().saveResult(scanResult);
            }
            super.onBackPressed();
            return;
        }
        // Each selected file's size comes off the total before the files leave the list. For
        // example, a total of 10,000,000 with selected files of 3,000,000 and 1,000,000 is saved
        // as 6,000,000. removeAll matches entries by equals.
        if (!selectedFiles.isEmpty()) {
            for (CleanFileInfo f : selectedFiles) {
                scanResult.totalSize -= f.size;
            }
            scanResult.items.removeAll(selectedFiles);
        }
        CleanManager.getInstance().saveResult(scanResult);
        super.onBackPressed();
    }

    /**
     * Sorts the given list in place and returns the same list; null gives null. For sizes 5, 2 and
     * 9, SIZE_FORWARD gives 9, 5, 2, and any order that is not matched by a case gives 2, 5, 9.
     * TIME_FORWARD puts the newest first and TIME_REVERSE the oldest.
     */
    public List<FileItem> sortItems(List<FileItem> items) {
        if (items == null) {
            return null;
        }
        Collections.sort(items, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem item1, FileItem item2) {
                switch (sortOrder) {
                    case SIZE_FORWARD:
                        return Long.compare(item2.getSize(),item1.getSize());
                    case TIME_FORWARD:
                        return Long.compare(item2.getData().modifiedTime, item1.getData().modifiedTime);
                    case TIME_REVERSE:
                        return  Long.compare(item1.getData().modifiedTime,item2.getData().modifiedTime);
                    default:
                        return  Long.compare(item1.getSize(),item2.getSize());
                }
            }
        });
        return items;
    }


    @SuppressWarnings({"deprecation","unchecked"})
    public static class FileListAdapter extends BaseMultiItemAdapter<CheckableNode> {

        // Captured when the adapter is built, so formatDate's today and yesterday are relative to
        // that moment, not to when a row is bound.
        private final Date now = new Date();
        // Reused by formatDate for every row instead of creating a Date per call.
        private final Date tempDate = new Date();

        // Milliseconds elapsed since midnight at creation time
        private final long dayMillis = TimeUnit.HOURS.toMillis(now.getHours())
                + TimeUnit.MINUTES.toMillis(now.getMinutes()) + TimeUnit.SECONDS.toMillis(now.getSeconds());
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        // Reused backing list for getCheckedItems, cleared on each call.
        private List<CleanFileInfo> checkedItems = new ArrayList<>();

        public FileListAdapter(List<CheckableNode> data) {
            super(data);
            // View types: 2 is a horizontal list row and 3 is a grid cell.
            addItemType(HeaderItem.TYPE_HEADER, com.cleanerapp.filesgo.R.layout.item_app_clean_title);
            addItemType(2, com.cleanerapp.filesgo.R.layout.item_horizontal_app_clen_file);
            addItemType(3, com.cleanerapp.filesgo.R.layout.item_grid_app_clen_file);
        }

        @SuppressWarnings("unused")
        @Override
        protected void convert(ViewHolder helper, CheckableNode node) {
            if (helper.getItemViewType() == HeaderItem.TYPE_HEADER) {
                // A header view type holding a non-header node is left unbound.
                if (!(node instanceof HeaderItem)) return;
                HeaderItem headerItem = (HeaderItem) node;
                TextView tvTitle = (TextView) helper.getView(com.cleanapp.av.R.id.tv_title);
                tvTitle.setText(headerItem.getData().first);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        headerItem.isExpanded() ? com.cleanerapp.filesgo.R.drawable.ic_app_clean_up
                        : com.cleanerapp.filesgo.R.drawable.ic_app_clean_down, 0);
                // Three cases. Suppose the total is 5 MB. If nothing is checked, "5 MB" is shown
                // in light grey. If 2 MB is checked, "2 MB/5 MB" is shown with the "2 MB" part
                // spanned light grey and the rest dark. If the whole group is checked, "5 MB" is
                // shown dark.
                if (headerItem.getCheckedSize() == 0) {
                    helper.setTextColor(com.cleanapp.av.R.id.tv_size, Color.parseColor("#A2A2A2"));
                    helper.setText(com.cleanapp.av.R.id.tv_size, SizeFormatter.formatSize(headerItem.getTotalSize()));
                } else if (headerItem.getCheckedSize() < headerItem.getTotalSize()) {
                    helper.setTextColor(com.cleanapp.av.R.id.tv_size, Color.parseColor("#444444"));
                    String selectedSize = SizeFormatter.formatSize(headerItem.getCheckedSize());
                    StringBuilder sb = new StringBuilder(selectedSize);
                    sb.append("/").append(SizeFormatter.formatSize(headerItem.getTotalSize()));
                    SpannableStringBuilder builder = new SpannableStringBuilder(sb.toString());
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#A2A2A2")), 0, selectedSize.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    helper.setText(com.cleanapp.av.R.id.tv_size, builder);
                } else {
                    helper.setTextColor(com.cleanapp.av.R.id.tv_size, Color.parseColor("#444444"));
                    helper.setText(com.cleanapp.av.R.id.tv_size, SizeFormatter.formatSize(headerItem.getTotalSize()));
                }
                // Only two tag values replace the checkbox drawables; other tags keep the layout's
                // defaults.
                if(sourceTag.equals("qq") || sourceTag.equals("facebook")) {
                    SelectCheckBox checkBox = (SelectCheckBox) helper.getView(com.cleanerapp.filesgo.R.id.ccb_select);
                    checkBox.setSelectedResId(com.cleanerapp.filesgo.R.drawable.checkbox_checked);
                    checkBox.setPartlySelectedResId(com.cleanerapp.filesgo.R.drawable.pic_pat_bluecheck);
                }
                ((SelectCheckBox) helper.getView(com.cleanerapp.filesgo.R.id.ccb_select)).setType(headerItem.getCheckState());
                ((SelectCheckBox) helper.getView(com.cleanerapp.filesgo.R.id.ccb_select)).setChecked(headerItem.getCheckState() != CheckState.UN_CHECK);
                // Registers the checkbox for the adapter's child-click handling, so checking a
                // header goes through the adapter's click listener rather than the row itself.
                helper.addOnClickListener(new int[]{com.cleanerapp.filesgo.R.id.ccb_select});
            } else {
                if (!(node instanceof FileItem)) {
                    return;
                }
                FileItem fileItem = (FileItem) node;
                // A file row without data is left unbound.
                if (fileItem.getData() == null) {
                    return;
                }
                final CleanFileInfo fileInfo = fileItem.getData();
                ((SelectCheckBox) helper.getView(com.cleanerapp.filesgo.R.id.ccb_select)).setType(node.getCheckState());
                ((SelectCheckBox) helper.getView(com.cleanerapp.filesgo.R.id.ccb_select)).setChecked(node.getCheckState() != CheckState.UN_CHECK);
                // Only list rows (type 2) recolour the size text: darker when the file is fully
                // checked, grey otherwise.
                if (helper.getItemViewType() == 2) {
                    TextView sizeView = (TextView) helper.getView(com.cleanapp.av.R.id.tv_file_size);
                    if(node.getCheckState() == CheckState.CHECK){
                        sizeView.setTextColor(context.getResources().getColor(com.guardian.wifi.R.color.color_444444));
                    }else{
                        sizeView.setTextColor(context.getResources().getColor(com.cleanerapp.filesgo.R.color.color_a2a2a2));
                    }
                }
                if(sourceTag.equals("qq") || sourceTag.equals("facebook")) {
                    ((SelectCheckBox) helper.getView(com.cleanerapp.filesgo.R.id.ccb_select)).setSelectedResId(com.cleanerapp.filesgo.R.drawable.checkbox_checked_small);
                }
                loadThumbnail((ImageView) helper.getView(com.cleanerapp.filesgo.R.id.iv_file_img),
                        (ImageView) helper.getView(com.cleanerapp.filesgo.R.id.iv_file_pdf), fileInfo);
                helper.setText(com.cleanapp.av.R.id.tv_file_size, SizeFormatter.formatSize(fileInfo.size));
                // The list and grid layouts hold different views, so each optional view is filled
                // only when the inflated layout has it.
                if (helper.getView(com.cleanapp.av.R.id.tv_title) != null) {
                    helper.setText(com.cleanapp.av.R.id.tv_title, fileInfo.name);
                }
                if (helper.getView(com.cleanerapp.filesgo.R.id.tv_sub_title) != null) {
                    helper.setText(com.cleanerapp.filesgo.R.id.tv_sub_title, formatDate(fileInfo.modifiedTime));
                }
                if(helper.getView(com.cleanerapp.filesgo.R.id.ll_file_content) != null){
                    helper.getView(com.cleanerapp.filesgo.R.id.ll_file_content).setVisibility(View.VISIBLE);
                    helper.setText(com.cleanerapp.filesgo.R.id.tv_file_title, fileInfo.name);
                    helper.setText(com.cleanerapp.filesgo.R.id.tv_file_date, formatDate(fileInfo.modifiedTime));
                }
                helper.addOnClickListener(new int[]{com.cleanerapp.filesgo.R.id.ccb_select});
            }
        }

        private void loadThumbnail(ImageView imageView, final ImageView pdfIcon, CleanFileInfo fileInfo) {
            // The first matching type wins, checked in this order; PDFs get a rendered thumbnail,
            // APKs their icon, and other types a fixed drawable. isArchive is given the extension,
            // while the other checks are given the full path.
            if (context == null || fileInfo==null) {
                return;
            }
            String fileExt = fileInfo.path;
            String fileType = FileTypeChecker.getExtension(fileExt);
            // Hidden on every bind because rows are recycled; only a PDF whose thumbnail actually
            // loads shows it again in onResourceReady.
            pdfIcon.setVisibility(View.GONE);
            if (FileTypeChecker.isPdf(fileExt)) {
                PdfThumbModel filePath = new PdfThumbModel(context,fileInfo.path);
                Glide.with(context)
                        .load(filePath).centerCrop().listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target,
                                     DataSource dataSource, boolean isFirstResource) {
                        pdfIcon.setVisibility(View.VISIBLE);
                        // Returning false lets Glide still put the drawable into imageView.
                        return false;
                    }
                }).error(com.cleanerapp.filesgo.R.drawable.pic_appclean_pdf_unsuccess).into(imageView);
            } else if (FileTypeChecker.isDoc(fileExt)) {
                Glide.with(context).load(com.cleanerapp.filesgo.R.drawable.pic_appclean_word).into(imageView);
            } else if (FileTypeChecker.isExcel(fileExt)) {
                Glide.with(context).load(com.cleanerapp.filesgo.R.drawable.pic_appclean_excel).into(imageView);
            } else if (FileTypeChecker.isPpt(fileExt)) {
                Glide.with(context).load(com.cleanerapp.filesgo.R.drawable.pic_appclean_ppt).into(imageView);
            } else if (FileTypeChecker.isTxt(fileExt)) {
                Glide.with(context).load(com.cleanerapp.filesgo.R.drawable.pic_appclean_txt).into(imageView);
            } else if (FileTypeChecker.isArchive(fileType)) {
                Glide.with(context).load(com.cleanerapp.filesgo.R.drawable.pic_appclean_zip).into(imageView);
            } else if (FileTypeChecker.isApk(fileExt)) {
                ApkIconModel apkModel = new ApkIconModel(context, fileInfo.path);
                Glide.with(context)
                        .load(apkModel).placeholder(com.cleanerapp.filesgo.R.drawable.ic_app_clen_apk)
                        .error(com.cleanerapp.filesgo.R.drawable.ic_app_clen_apk).into(imageView);
            } else{
                Glide.with(context).load(com.cleanerapp.filesgo.R.drawable.pic_appclean_default).into(imageView);
            }
        }

        // Removes every file whose data hash code is in the set, then calls notifyDataSetChanged
        // once if anything went. Matched codes are removed from the caller's set. A null or empty
        // set returns false and changes nothing.
        public boolean removeItems(Set<Integer> itemHashCodes) {
            boolean changed = false;

            if (itemHashCodes == null || itemHashCodes.size() == 0) {
                return changed;
            }
            Iterator<CheckableNode> itemIterator = getData().iterator();
            List<FileItem> fileItems = new ArrayList<>();
            while (itemIterator.hasNext()) {
                CheckableNode item = itemIterator.next();

                // Each root header is handled once: the matching children are taken out of the
                // header, and the header itself is dropped when it has no children left.
                if (item instanceof HeaderItem && ((HeaderItem) item).isRoot()) {
                    HeaderItem headerItem = (HeaderItem) item;
                    // The set empties as matches are found, so once it is empty the scan stops at
                    // the next root header.
                    if (itemHashCodes.size() == 0) {
                        break;
                    }

                    fileItems.clear();
                    // Matches are gathered first and removed in a second loop, so the header's
                    // child collection is not changed while it is being iterated.
                    for (FileItem n : headerItem.getChildren()) {
                        if (itemHashCodes.contains(n.getData().hashCode())) {
                            itemHashCodes.remove(n.getData().hashCode());
                            fileItems.add(n);
                            changed = true;
                        }
                    }
                    for (FileItem fileItem : fileItems) {
                        headerItem.remove(fileItem);
                    }
                    if (!headerItem.hasChildren()) {
                        itemIterator.remove();
                    }
                } else {
                    // A non-header entry is a flat row; it is dropped when it matched under the
                    // most recent root header, which requires rows to follow their header in the
                    // data list.
                    if (fileItems.contains(item)) {
                        itemIterator.remove();
                        changed = true;
                    }
                }
            }
            if (changed) {
                notifyDataSetChanged();
            }
            return changed;
        }

        // Walks only root headers and gathers fully checked files through collectChecked.
        public List<CleanFileInfo> getCheckedItems() {
            checkedItems.clear();

            for (CheckableNode item : getData()) {
                if (item instanceof HeaderItem) {
                    HeaderItem headerItem = (HeaderItem) item;
                    if (headerItem.isRoot()) {
                        collectChecked(headerItem);
                    }
                }
            }

            // Returns a read-only view of the reused list, so the next call clears and refills
            // what an earlier caller holds; callers that keep the result must copy it.
            return Collections.unmodifiableList(checkedItems);
        }

        private void collectChecked(HeaderItem headerItem) {
            if (headerItem == null) return;

            // Headers in UN_CHECK state are skipped whole; partly checked headers are entered, and
            // nested headers are followed recursively.
            if (headerItem.getChildren() == null || headerItem.getCheckState() == CheckState.UN_CHECK) {
                return;
            }

            for (Object i : headerItem.getChildren()) {
                if (i instanceof HeaderItem) {
                    collectChecked((HeaderItem) i);
                } else if (i instanceof FileItem) {
                    FileItem fileItem = (FileItem) i;
                    // Only files in CHECK state are collected.
                    if (fileItem.getCheckState() == CheckState.CHECK) {
                        checkedItems.add(fileItem.getData());
                    }
                }
            }
        }

        public boolean refreshItem(CleanFileInfo fileInfo) {
            if (fileInfo == null) return false;
            // Finds the flat FileItem whose data equals fileInfo and sets its checked state from
            // fileInfo's state. The list is redrawn and true is returned only when setChecked
            // returns true; otherwise the scan goes on and false is returned.
            for (CheckableNode item : getData()) {
                if (item instanceof FileItem) {
                    FileItem fileItem = (FileItem) item;
                    if (fileItem.getData().equals(fileInfo)) {
                        if (item.setChecked(fileInfo.getCheckState() == BaseListItem.STATE_CHECKED)) {
                            notifyDataSetChanged();
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        // Labels are relative to now. If now is 14:30:00, dayMillis is 52,200,000, so midnight is
        // 14.5 hours earlier. A file from 09:15 today becomes the today string plus " 09:15", one
        // from 23:00 yesterday gets the yesterday string, and older files get "yyyy.MM.dd HH:mm".
        private String formatDate(long timestamp) {
            tempDate.setTime(timestamp);
            // Timestamps at or after now skip both relative labels and fall through to the full
            // date and time.
            if (timestamp < now.getTime()) {
                final long midnight = now.getTime() - dayMillis;
                if (timestamp >= midnight) {
                    return context.getResources().getString(com.cleanapp.av.R.string.string_today) + " " + timeFormat.format(tempDate);
                } else if (timestamp >= midnight - TimeUnit.DAYS.toMillis(1)) {
                    return context.getResources().getString(com.cleanapp.av.R.string.string_yesterday) + " " + timeFormat.format(tempDate);
                }
            }
            return dateTimeFormat.format(tempDate);
        }

    }

}
