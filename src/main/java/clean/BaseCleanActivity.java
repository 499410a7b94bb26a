/*
 * Runs a file-cleaning screen that splits one scan result into pages, with one group item per
 * page, each shown by a CleanPageFragment. On creation it picks a result from a discovery
 * notification, from HomeFragment's image and uninstall results when fromSource is 4, or from
 * CleanManager. It builds the groups through ScanPresenter and shows page 0. The spinner popup
 * switches pages, creating fragments lazily and caching them by page index. Sort and list-style
 * requests go out on EventBus tagged with the current page, and deletes go straight to the current
 * fragment. Bottom-bar, title, refresh and tip events come back the same way, and on back the
 * remaining files and their total size are saved to CleanManager before the screen closes.
 */
package clean;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import bolts.Continuation;
import bolts.Task;

import com.cleanapp.av.R;
import com.cleanerapp.filesgo.App;
import com.soldenor.ImageCompressMainActivity2;
import com.notification.scene.discovery.DiscoveryResults;
import com.scanengine.clean.files.ui.listitem.BaseListItem;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import good.security.AppFileCleanActivity;
import good.security.ChatFileListActivity;
import good.security.SharedElementActivity;
import good.security.SortPopupWindow;
import good.security.SpinnerPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Subclasses supply the title, the page kind, the initial list mode and the fragment for each
 * page. This base class owns the header, the bottom clean button, the popups and the page
 * switching.
 */
public abstract class BaseCleanActivity extends SharedElementActivity implements View.OnClickListener,
        FileCleanHost {
    protected ImageView styleButton;
    protected ImageView checkButton;
    protected View sortButton;
    protected TextView cleanButton;
    protected ImageView compressButton;
    protected View tabsShadow;

    protected RelativeLayout tipsLayout;
    protected TextView tipsButton;
    protected TextView tipsText;
    protected View popupLayout;
    private View rootView;
    private CheckBox selectBox;
    private TextView contentText;
    private TextView titleView;
    private LinearLayout emptyView;
    private ConfirmDialog deleteDialog;

    private ConfirmDialog tipsDialog;

    /**
     * Fragments cached by page index. A page gets an entry only once it has been shown. When a
     * promotion group is inserted at index 1, the keys above 0 are shifted up by one.
     */
    private SparseArray<CleanPageFragment> fragments = new SparseArray<>();
    private CleanPageFragment currentFragment;
    /**
     * Stays -1 until loadData shows page 0. Afterwards it indexes both groupItems and fragments.
     */
    protected int currentPage = -1;
    /**
     * Null until loadData builds it. The sort, list-style and select handlers return early while
     * it is null.
     */
    private List<ListGroupItemForRubbish> groupItems;
    private SortPopupWindow sortPopup;
    protected ScanPresenter presenter;
    /**
     * Seeded from the return value of setupSharedElementTransitions in onCreate, then flipped by
     * toggleListStyle.
     */
    private boolean isListMode;
    /**
     * Stats key for the visible group. It is recomputed on every page switch and passed along with
     * each delete.
     */
    private String reportKey;

    /**
     * The scan result on display. handleBack writes the surviving files and their total size back
     * into it before saving it.
     */
    private CleanManager.CleanResult cleanSession;
    /**
     * Its only handled message is what == 100, which runs handleBack.
     */
    private Handler handler = new ActivityHandler(this);
    /**
     * Resting Y of the clean button. A value of 0 means it has not been captured yet.
     */
    private float cleanBtnY = 0;
    private SpinnerPopupWindow selectionManager;
    /**
     * Deletes counted since the last one that asked for an ad. See deleteSelected for the cycle.
     */
    private int adCounter;
    public int fromSource;

    /**
     * The boolean this returns becomes the initial value of isListMode.
     */
    protected abstract boolean setupSharedElementTransitions();

    /**
     * The returned string is used as the screen title, both when data loads and when the result is
     * empty.
     */
    protected abstract String createEnterTransition();

    /**
     * Called lazily, at most once per page index while that index's cache entry exists.
     */
    protected abstract CleanPageFragment createFragment(ListGroupItemForRubbish groupItem, int position);

    /**
     * Called from initViews after all views are found and before the layout listeners are
     * registered, so overrides can adjust views first.
     */
    protected void setupSharedElementTransitions2() {
    }

    protected abstract String getTitleText(ListGroupItemForRubbish groupItem);

    /** Kind of the page: 1 pictures, 3 without select-all, 4 videos, 5 audio, 8 documents. */
    protected abstract int toPageType();

    protected String getPageName() {
        return "ScanningPage";
    }

    /**
     * The presenter has to exist before initViews runs, because initViews may load data
     * synchronously and that path calls the presenter. EventBus registration comes first so the
     * subscribers below are live before any page is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        presenter = new ScanPresenter(this);
        isListMode = setupSharedElementTransitions();
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_file_cleaner_new;
    }

    public int getContainerId() {
        return android.R.id.content;
    }

    public int getStatusBarColor() {
        return R.color.color_white_tran;
    }

    public int getNavigationBarColor() {
        return R.color.color_grey_tran;
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0. The value 4 switches the screen into the mode that merges
            // HomeFragment results and adds files instead of deleting them.
            fromSource = intent.getIntExtra("from_source",0);
        }
        findViewById(R.id.back).setOnClickListener(this);
        rootView = findViewById(R.id.root_layout);
        selectBox = findViewById(R.id.cb_select);
        selectBox.setOnClickListener(this);
        contentText = findViewById(R.id.tv_content);
        checkButton = findViewById(R.id.iv_check);
        checkButton.setOnClickListener(this);
        cleanButton = findViewById(R.id.clean_btn);
        emptyView = findViewById(R.id.empty_view);
        cleanButton.setOnClickListener(this);
        sortButton = findViewById(R.id.sort);
        sortButton.setOnClickListener(this);
        compressButton = findViewById(R.id.compress);
        compressButton.setOnClickListener(this);
        styleButton = findViewById(R.id.list_style);
        styleButton.setOnClickListener(this);
        titleView = findViewById(com.nox.R.id.title);
        tipsLayout = findViewById(R.id.layout_tips);
        tipsButton = findViewById(R.id.tips_btn);
        tabsShadow = findViewById(R.id.tabs_shadow);
        tipsText = findViewById(R.id.tips_text);
        popupLayout = findViewById(R.id.layout_popup);
        setupSharedElementTransitions2();


        registerListeners();

        updateStyleIcon();
        // A discovery notification key chooses a ready-made result from DiscoveryResults. Any
        // other key leaves cleanSession null, so the normal sources are used.
        String notificationKey = getIntent().getStringExtra("key_notification");
        if(!TextUtils.isEmpty(notificationKey)) {
            if ("key_discovery_video".equals(notificationKey) || "key_discovery_audio".equals(notificationKey)
                    || "key_discovery_image".equals(notificationKey)) {
                cleanSession = DiscoveryResults.getInstance().mediaResult;
            } else if ("key_discovery_download".equals(notificationKey)) {
                cleanSession = DiscoveryResults.getInstance().downloadResult;
            }
        }
        if(cleanSession != null) {
            onDataReady();
        } else {
            // A new CleanResult receives the entries of both HomeFragment lists, and its size is
            // their sum. For example, 10 MB of images plus 5 MB of uninstall leftovers gives
            // totalSize = 15 MB.
            if(fromSource == 4){
                cleanSession = new CleanManager.CleanResult();
                cleanSession.files.addAll(HomeFragment.imageResult.files);
                cleanSession.files.addAll(HomeFragment.uninstallResult.files);
                cleanSession.totalSize = HomeFragment.imageResult.totalSize + HomeFragment.uninstallResult.totalSize;
            } else
                cleanSession = CleanManager.getInstance().getResult();
            // With no files, no page is built and fragments stays empty. handleBack relies on that
            // to take its short path. Style and sort are hidden because they have nothing to act
            // on.
            if (cleanSession == null || cleanSession.files == null || cleanSession.files.size() <= 0) {
                if (titleView != null) {
                    titleView.setText(createEnterTransition());
                }
                if (null != emptyView)
                    emptyView.setVisibility(View.VISIBLE);
                if (null != styleButton) {
                    styleButton.setVisibility(View.GONE);
                }
                if(sortButton !=null){
                    sortButton.setVisibility(View.GONE);
                }
            } else {
                onDataReady();
            }
        }
    }

    protected void onDataReady() {
        loadData();
    }

    /**
     * There are two paths to the same end state: groups built, page 0 stored under key 0,
     * currentPage = 0, and style and sort made visible. App-file screens with package names
     * resolve their files on a background thread first. All other screens build synchronously on
     * the caller's thread.
     */
    protected void loadData() {
        if(this instanceof AppFileCleanActivity &&
                !cleanSession.appPackages.isEmpty()){
            // App files are resolved off the main thread before the first page is shown
            Task.callInBackground(new Callable<CleanFileInfo>() {
                @Override
                public CleanFileInfo call() throws Exception {
                    // Any failure while loading or building is only printed, which can leave
                    // groupItems null. The continuation's own try then catches the failed get(0),
                    // and no page is shown.
                    try {
                        List<AppFileInfo> appFiles =
                                CleanManager.loadAppFiles(App.app,cleanSession.appPackages);
                        cleanSession.appFiles = appFiles;
                        reportKey = presenter.getReportKey(cleanSession.type, "ALL");
                        groupItems = presenter.buildGroupItems(cleanSession, fromSource,
                                toPageType(), isListMode);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }).onSuccess(new Continuation<CleanFileInfo, Object>() {
                @Override
                public Object then(Task<CleanFileInfo> task) throws Exception {
                    try {
                        titleView.setText(createEnterTransition());
                        ListGroupItemForRubbish firstGroup = groupItems.get(0);
                        updateHeader(firstGroup);
                        updateCheckIcon(firstGroup);
                        // currentFragment is set before showFragment, so inside showFragment the
                        // old and new fragments are the same object and nothing gets hidden.
                        currentFragment = createFragment(firstGroup, 0);
                        fragments.put(0, currentFragment);
                        currentPage = 0;
                        showFragment(currentFragment);
                        if (null != styleButton) {
                            styleButton.setVisibility(View.VISIBLE);
                        }
                        if(sortButton != null) {
                            sortButton.setVisibility(View.VISIBLE);
                        }
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            // The synchronous path uses the same steps. The only difference is that the style and
            // sort buttons become visible before the fragment transaction instead of after.
            reportKey = presenter.getReportKey(cleanSession.type, "ALL");
            groupItems = presenter.buildGroupItems(cleanSession, fromSource,
                    toPageType(), isListMode);
            titleView.setText(createEnterTransition());
            ListGroupItemForRubbish firstGroup = groupItems.get(0);
            updateHeader(firstGroup);
            updateCheckIcon(firstGroup);
            currentFragment = createFragment(firstGroup, 0);
            fragments.put(0, currentFragment);
            currentPage = 0;
            if (null != styleButton) {
                styleButton.setVisibility(View.VISIBLE);
            }
            if(sortButton != null) {
                sortButton.setVisibility(View.VISIBLE);
            }
            showFragment(currentFragment);
        }

    }

    private void updateHeader(ListGroupItemForRubbish groupItem) {
        selectBox.setText(presenter.getSelectText(groupItem));
        contentText.setText(getTitleText(groupItem));
    }

    /**
     * A fragment is added to the container the first time and only shown after that. The
     * previously current fragment is hidden unless it is the same one. commit() schedules the
     * transaction instead of running it immediately.
     */
    private void showFragment(CleanPageFragment f) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();

        if (f.isAdded()) {
            t.show(f);
        } else {
            t.add(R.id.fragment_container, f);
        }
        if (null != currentFragment && !currentFragment.equals(f)) {
            t.hide(currentFragment);
        }
        currentFragment = f;
        t.commit();
    }

    /**
     * Resets a group before leaving its page, so no checked state carries over when the user comes
     * back. parentGroup is pointed at this group on every child at the same time.
     */
    private void markUnselected(ListGroupItemForRubbish groupItem) {
        if (groupItem != null &&
                groupItem.getChildren() != null) {
            // Every child is marked unchecked and linked back to this group, and the group itself
            // is marked unchecked too.
            for (CleanFileInfo file : groupItem.getChildren()) {
                file.selectState = BaseListItem.STATE_UNCHECKED;
                file.parentGroup = groupItem;
            }
            groupItem.selectState = BaseListItem.STATE_UNCHECKED;
        }
    }

    /**
     * Rebuilds the bottom button from the current fragment's selection. It must run after
     * showFragment has updated currentFragment.
     */
    private void refreshBottomBar() {
        updateBottomButton(currentFragment.getSelectedSize(),
                currentFragment.getSelectedCount(),
                currentFragment.getSelectedItems());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort:
                // Sort and style do nothing until groupItems exists, which means before loadData
                // finishes or when the result was empty.
                if(groupItems == null){
                    return;
                }
                showSortMenu();
                if(toPageType() == 1 && currentPage == 1)
                    StatsReporter.logEvent("picture_recover", "recover_sort");
                break;
            case R.id.list_style:
                if(groupItems == null){
                    return;
                }
                toggleListStyle();
                if(toPageType() == 1 && currentPage == 1)
                    StatsReporter.logEvent("picture_recover", "recover_view");
                break;
            case R.id.cb_select:
                onCheckToggled((CheckBox) v);
                break;
            case R.id.back:
                handleBack();
                break;
            case R.id.clean_btn:
                // In add mode (fromSource 4) the button acts at once, with no confirm dialog and
                // no stats call.
                if(fromSource == 4) {
                    deleteSelected();
                    return;
                }
                // Picture page 1 and video pages get their own events, and every other page logs a
                // Delete action under the current reportKey.
                if(toPageType() == 1 && currentPage == 1)
                    StatsReporter.logEvent("picture_recover", "recover_delete");
                else if(toPageType() == 4){
                    StatsReporter.logEvent("picture_recover", "recover_video_delete");
                }else
                    StatsReporter.logAction(reportKey, "Delete", null);
                if (currentFragment == null) return;
                showDeleteDialog(currentFragment.getSelectedCount(),currentFragment.getFileType());

                break;
            case R.id.iv_check:
                if (currentFragment != null) {
                    currentFragment.toggleSelectAll();
                }
                break;
            case R.id.compress:
                startActivity(new Intent(this,ImageCompressMainActivity2.class));
                break;
        }
    }

    /**
     * The icon is hidden for empty groups and for page kind 3. selectState 101, 102 and 103 choose
     * the unchecked, checked and partial drawables. Any other value leaves the previous image in
     * place.
     */
    public void updateCheckIcon(ListGroupItemForRubbish selection) {
        if (selection.getChildren().isEmpty() ||
                toPageType() == 3) {
            checkButton.setVisibility(View.GONE);
        } else {
            checkButton.setVisibility(View.VISIBLE);
        }

        switch (selection.selectState) {
            case 101:
                checkButton.setImageResource(com.cleanerapp.filesgo.R.drawable.checkbox_unchecked);
                break;
            case 102:
                checkButton.setImageResource(com.cleanerapp.filesgo.R.drawable.checkbox_checked);
                break;
            case 103:
                checkButton.setImageResource(com.cleanerapp.filesgo.R.drawable.checkbox_partialchecked);
                break;
        }
    }

    /**
     * The header checkbox works as a dropdown toggle: checked opens the page spinner under it, and
     * unchecked dismisses it.
     */
    private void onCheckToggled(CheckBox checkBox) {
        if(groupItems == null) return;
        if (checkBox.isChecked()) {
            PopupUtils.show(getSelectionManager(), this,
                    selectBox);

        } else {
            PopupUtils.dismissSafely(
                    getSelectionManager());
        }
    }

    /**
     * Built on first use around the groupItems list itself. insertPromotionItem changes that list
     * in place and then calls refresh() so the popup reflects the new entry.
     */
    public SpinnerPopupWindow getSelectionManager() {
        if (selectionManager == null) {
            selectionManager = new SpinnerPopupWindow(this,
                    selectBox, groupItems, this instanceof ChatFileListActivity);
            selectionManager.setListener(new SpinnerPopupWindow.SpinnerListener() {
                @Override
                public void onItemSelected(ListGroupItemForRubbish groupItem, int position) {
                    BaseCleanActivity.this.onPageSelected(groupItem, position);
                }

                @Override
                public void onDismissed() {
                    // Unchecks the header box whenever the popup closes, so the next tap opens it
                    // again.
                    selectBox.setChecked(false);
                }
            });
        }
        return selectionManager;
    }

    /**
     * Closes the spinner and resets it even if the same page was picked, and only then compares
     * positions. Everything runs inside a try, so a failure partway through leaves the state
     * changed up to that step.
     */
    private void onPageSelected(ListGroupItemForRubbish groupItem, int position) {
        try {
            selectBox.setChecked(false);
            onCheckToggled(selectBox);
            getSelectionManager().reset();

            if (currentPage == position) return;

            // currentFragment still points at the old page here, because showFragment has not run
            // yet. The resets therefore clear the page being left.
            markUnselected(groupItems.get(currentPage));
            currentFragment.resetSelection();
            currentPage = position;
            ListGroupItemForRubbish selectedGroupItem = presenter.prepareGroupItem(groupItem);
            updateHeader(selectedGroupItem);
            updateCheckIcon(selectedGroupItem);
            // A cached fragment is reused, with its selection cleared. A missing one is created
            // and stored under the new index.
            CleanPageFragment f = fragments.get(currentPage);
            if (f == null) {
                f = createFragment(selectedGroupItem, currentPage);
                fragments.put(currentPage, f);
            } else {
                f.resetSelection();
            }
            showFragment(f);
            // The adapter is refreshed and the bottom bar rebuilt after the switch, so both show
            // the new page's cleared selection.
            f.getAdapter().refresh();
            refreshBottomBar();
            reportKey = presenter.getReportKey(selectedGroupItem.type, selectedGroupItem.category);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    private void showDeleteDialog(final int totalCount, final int type) {
        // A second tap while the dialog is open is ignored instead of stacking another dialog.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }
        // The plural string is chosen by count and formatted with Locale.US. For example, a count
        // of 1 picks the singular form and a count of 3 the plural.
        String title = String.format(Locale.US, getResources().getQuantityString(
                R.plurals.wa_dialog_delete_x_items, totalCount), totalCount);
        String desc = getString(R.string.app_clean_confirm_delete_dialog_desc,
                getString(com.cleanerapp.filesgo.R.string.string_big_file_delete_des));

        // The generic description is replaced for file type 1 and for file type 4. Any other type
        // keeps it.
        if (type == 1) {
            desc = getString(com.cleanerapp.filesgo.R.string.string_image_clean_tip);
        } else if (type == 4) {
            desc = getString(com.cleanerapp.filesgo.R.string.string_source_clean_tip, getString(com.cleanerapp.filesgo.R.string.string_func_video_recycle_label));
        }

        deleteDialog = new ConfirmDialog(
                this,
                title,
                desc,
                getString(R.string.wa_clean_dialog_cancel_text),
                getString(R.string.wa_clean_dialog_delete_text)
        );
        deleteDialog.setIcon(com.cleanerapp.filesgo.R.drawable.ic_dialog_video_clean);
        deleteDialog.setListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm() {
                // The delete starts before the dialog is dismissed. The picture event is logged
                // only for type 1 on page 1.
                deleteSelected();
                DialogUtils.dismiss(deleteDialog);
                if(type == 1 && currentPage == 1)
                    StatsReporter.logEvent("picture_recover_pop", "recover_delete");
            }


            @Override
            public void onCancel() {
                DialogUtils.dismiss(deleteDialog);
            }

            @Override
            public void onClose() {
                DialogUtils.dismiss(deleteDialog);
            }

        });

        // The extra tip is shown when DeleteTipPrefs allows it and is marked as shown in the same
        // step, so whether it appears later depends on that stored flag.
        if (DeleteTipPrefs.shouldShowTip(getApplicationContext())) {
            deleteDialog.setTipVisible(true);
            DeleteTipPrefs.markTipShown(getApplicationContext());
        } else {
            deleteDialog.setTipVisible(false);
        }

        DialogUtils.show(deleteDialog);
    }

    protected void deleteSelected() {
        DeleteEvent deleteEvent = new DeleteEvent();
        // Ad cycle: with an interval of 2, counters 0 and 1 become 1 and 2 with no ad, and at 2
        // the counter resets to 0 and showAd is true, so every third delete asks for an ad. An
        // interval of 0 makes every delete ask.
        if (adCounter >= CleanConfig.getInstance(getApplicationContext()).getAdInterval()) {
            adCounter = 0;
            deleteEvent.showAd = true;
        } else {
            adCounter += 1;
            deleteEvent.showAd = false;
        }
        // The event carries the page, the stats key and the source, so the fragment can report and
        // act without calling back into the activity.
        deleteEvent.page = currentPage;
        deleteEvent.reportKey = reportKey;
        deleteEvent.fromSource = fromSource;

        if (currentFragment != null) {
            currentFragment.deleteFiles(deleteEvent);
        }
    }

    /**
     * The promotion group is inserted before the reload, so the reload runs against the possibly
     * shifted page list.
     */
    @Subscribe
    public void onRefreshDataEvent(RefreshDataEvent ev) {
        insertPromotionItem();
        currentFragment.reloadData();
    }

    public void insertPromotionItem() {
        if (groupItems == null || groupItems.isEmpty())
            return;

        // Runs at most once per list: an existing promotion at index 1 stops a second insert. An
        // empty list has nothing to insert after.
        if(groupItems.size() > 1 && groupItems.get(1).isPromotion) {
            return;
        }

        presenter.loadPromotionItem(new ScanPresenter.ScanCallback() {
            @Override
            public void onItemAdded(ListGroupItemForRubbish groupItem) {
                // Inserting at 1 pushes every later group up by one index, so currentPage and the
                // fragment keys have to be shifted to match.
                groupItems.add(1, groupItem);
                getSelectionManager().refresh();

                // For example, a user on page 2 is now on page 3. Page 0 keeps its index.
                if (currentPage >= 1) {
                    currentPage ++;
                }
                // Pages after the first shift by one to make room for the inserted group
                SparseArray<CleanPageFragment> newFragmentList = new SparseArray<>();
                // Keys 0, 2 and 3 become 0, 3 and 4. The new index 1 has no fragment yet, so it is
                // created the first time it is selected.
                for (int i=0; i<fragments.size(); i++) {
                    int key = fragments.keyAt(i);
                    CleanPageFragment fragmentPage = fragments.get(key);
                    if (key > 0) {
                        newFragmentList.put(key + 1, fragmentPage);
                    } else {
                        newFragmentList.put(key, fragmentPage);
                    }
                }
                fragments.clear();
                fragments = newFragmentList;
            }
        });
    }

    public boolean isListStyle() {
        return isListMode;
    }

    /**
     * The event carries the current page so that subscribers can tell which page asked for the
     * change.
     */
    protected void toggleListStyle() {
        isListMode = !isListMode;
        updateStyleIcon();
        ListStyleEvent event = new ListStyleEvent();
        event.listMode = isListMode;
        event.page = currentPage;
        EventBus.getDefault().post(event);
    }

    private void updateStyleIcon() {
        if (isListMode) {
            styleButton.setImageResource(com.cleanerapp.filesgo.R.drawable.ic_cleaner_title_list);
        } else {
            styleButton.setImageResource(com.cleanerapp.filesgo.R.drawable.ic_cleaner_title_grid);
        }
    }

    /**
     * The popup is inflated once and reused. Before each show it is set to the current fragment's
     * sort type, so the highlighted option follows the visible page.
     */
    private void showSortMenu() {
        if (sortPopup == null) {
            View content = LayoutInflater.from(this).inflate(
                    com.cleanerapp.filesgo.R.layout.popup_file_sort, null);
            sortPopup = new SortPopupWindow(content);
            sortPopup.setListener(new SortPopupWindow.SortListener() {
                @Override
                public void onDateSelected() {
                    // Each event carries the current page.
                    postSortEvent(CleanPageFragment.SORT_DATE);
                    PopupUtils.dismissSafely(
                            sortPopup);
                }

                @Override
                public void onDateReverseSelected() {
                    postSortEvent(CleanPageFragment.SORT_DATE_REVERSE);
                    PopupUtils.dismissSafely(
                            sortPopup);
                }

                @Override
                public void onSizeSelected() {
                    postSortEvent(CleanPageFragment.SORT_SIZE);
                    PopupUtils.dismissSafely(
                            sortPopup);
                }

                @Override
                public void onNameSelected() {
                    postSortEvent(CleanPageFragment.SORT_NAME);
                    PopupUtils.dismissSafely(
                            sortPopup);
                }
            });
        }
        sortPopup.selectOption(currentFragment.getSortType());
        // Anchored to the sort button, pulled left by one dimension value and down by another.
        PopupUtils.show(sortPopup, sortButton,
                (int)-getResources().getDimension(
                        R.dimen.qb_px_82),
                (int)getResources().getDimension(
                        R.dimen.qb_px_12));
    }

    /**
     * The sort is sent as an event instead of a direct call, so it reaches whichever subscriber
     * handles sorting for that page number.
     */
    private void postSortEvent(int type) {
        SortEvent event = new SortEvent();
        event.page = currentPage;
        event.sortType = type;
        EventBus.getDefault().post(event);
    }

    @Subscribe
    public void onShowTipsDialog(TipsEvent tipsEvent){
        showTipsDialog();
    }

    private void showTipsDialog(){
        // A tips dialog that is already showing blocks a second one.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            return;
        }

        String title = getString(com.cleanerapp.filesgo.R.string.kw);
        String desc = getString(com.cleanerapp.filesgo.R.string.delete_tips);

        tipsDialog = new ConfirmDialog(
                this,
                title,
                desc,
                getString(com.cleanerapp.filesgo.R.string.i_know_got_it),
                getString(com.cleanerapp.filesgo.R.string.i_know_got_it)
        );
        // Both button texts are the same string, and setSingleButton leaves one button. Every
        // listener callback just dismisses the dialog.
        tipsDialog.setSingleButton();
        tipsDialog.setIcon(com.cleanerapp.filesgo.R.drawable.ic_dialog_delete_tips);

        tipsDialog.setListener(new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm() {
                DialogUtils.dismiss(tipsDialog);
            }

            @Override
            public void onCancel() {
                DialogUtils.dismiss(tipsDialog);
            }

            @Override
            public void onClose() {
                DialogUtils.dismiss(tipsDialog);
            }
        });
        DialogUtils.show(tipsDialog);
    }

    @Subscribe
    public void onRefreshTitleEvent(RefreshTitleEvent event) {
        int id = event.id;
        // The size is written into the current fragment's group before updateHeader, because the
        // header text is read back from that group. The spinner is refreshed so its entry matches.
        ListGroupItemForRubbish groupItem = currentFragment.groupItem;
        groupItem.selectedSize = event.selectedSize;
        updateHeader(groupItem);
        getSelectionManager().refresh();
    }

    public void handleBack() {
        // An empty cache means no page was ever built. The saved result is cleared to size 0 with
        // no files before the screen closes.
        if (fragments.size() == 0) {
            if(cleanSession != null) {
                cleanSession.totalSize = 0;
                if(cleanSession.files != null) {
                    cleanSession.files.clear();
                }
                CleanManager.getInstance().saveResult(cleanSession);
            }
            super.onBackPressed();
            return;
        }

        ListGroupItemForRubbish firstGroup = null;
        long sum = 0;
        // For session types 150 and 151, the items of every group are merged into one new group.
        // For example, groups holding 2 and 3 files give a single group of 5.
        if (cleanSession.type == 150 ||
                cleanSession.type == 151) {
            if(groupItems == null){
                return;
            }
            for (int i = 0; i < groupItems.size(); i++) {
                if (firstGroup == null) {
                    firstGroup = new ListGroupItemForRubbish();
                }
                List<CleanFileInfo> childs = groupItems.get(i).items;
                if (childs != null) {
                    if (firstGroup.items == null) {
                        firstGroup.items = new ArrayList<>();
                    }
                    firstGroup.items.addAll(childs);
                }
            }
        } else {
            // Other session types take the files from the group of the cached page 0.
            firstGroup = fragments.get(0).groupItem;
        }

        if (firstGroup == null || firstGroup.items == null || firstGroup.items.size() <= 0) {
            cleanSession.totalSize = 0;
            if(cleanSession.files != null) {
                cleanSession.files.clear();
            }
            CleanManager.getInstance().saveResult(cleanSession);
        } else {
            // The surviving files become the session's file list, each one unchecked. Their sizes
            // are added up: files of 1, 2 and 4 MB give totalSize = 7 MB.
            cleanSession.files = firstGroup.items;
            List<CleanFileInfo> children = cleanSession.files;
            firstGroup.selectState = BaseListItem.STATE_UNCHECKED;
            for (CleanFileInfo file : children) {
                if (file != null) {
                    sum += file.size;
                    file.selectState = BaseListItem.STATE_UNCHECKED;
                }
            }

            cleanSession.totalSize = sum;
            CleanManager.getInstance().saveResult(cleanSession);
        }

        // Hidden-app and private photo or video sessions post the page kind as a scan event. Kinds
        // with no mapping (-1) post nothing.
        if (isSpecialSource()) {
            int sourceType = toScanEventType(toPageType());
            if (sourceType > -1) {
                EventBus.getDefault().post(new ScanTypeEvent(sourceType));
            }
        }

        setResult(1);

        // For these page kinds on a low-memory device, every cached fragment is removed and the
        // group list cleared before closing. Other cases close directly.
        if ((toPageType() == 1 ||
                toPageType() == 4 ||
                toPageType() == 8 ||
                toPageType() == 5 ||
                toPageType() == 6 ||
                toPageType() == 7) &&
                DeviceUtils.isLowMemory()) {
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            for (int i=0; i<fragments.size(); i++) {
                transaction.remove(fragments.get(fragments.keyAt(i)));
            }
            transaction.commit();
            fragments.clear();
            groupItems.clear();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Only these four session types count: 1008, 1009, 1014 and 1015.
     */
    private boolean isSpecialSource() {
        if (null == cleanSession) return false;
        boolean isHiddenApp = cleanSession.type == 1008;
        boolean isPrivateHiddenPhoto = cleanSession.type == 1009;
        boolean isPrivateHiddenVideo = cleanSession.type == 1015;
        boolean isAddPrivateHiddenPhoto = cleanSession.type == 1014;
        return isHiddenApp || isPrivateHiddenPhoto || isPrivateHiddenVideo || isAddPrivateHiddenPhoto;
    }

    /**
     * Routed through handleBack so the system back key and the toolbar back button do the same
     * saving.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregistering stops events from reaching a destroyed screen. Removing handler messages stops
     * a queued 100 from running handleBack afterwards. The app-file list is dropped from the
     * session, and any failure while doing so is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        try{
            if(cleanSession != null && cleanSession.appFiles != null) {
                cleanSession.appFiles.clear();
                cleanSession.appFiles = null;
            }
        } catch (Throwable e){
            //ignore
        }
        com.document.preview.pdf.PdfPreviewCache.clear();
    }

    @Subscribe
    public void onUpdateBottomEvent(BottomUpdateEvent event) {
        // Null events and events for page -1 are ignored. Any other page number is applied to the
        // bottom bar as it arrives.
        if (event == null ||
                event.page == -1) return;
        updateBottomButton(event.size, event.count, event.selectedItems);
    }

    /**
     * A size of 0 disables the button and shows plain text. A non-zero size enables it and wraps
     * the value in a font tag that Html.fromHtml colours. In add mode (fromSource 4) the label
     * shows the item count instead of the byte size.
     */
    protected void updateBottomButton(long size, int count, Set<CleanFileInfo> selectedItems) {

        if (size == 0) {
            cleanButton.setEnabled(false);
            if (fromSource != 4) {
                cleanButton.setText(Html.fromHtml(getResources().getString(R.string.string_delete) + " " + SizeFormatter.formatSize(size)));
            } else {
                cleanButton.setText(Html.fromHtml(getResources().getString(com.cleanerapp.filesgo.R.string.string_private_add_btn)
                        + " " + getResources().getString(com.cleanerapp.filesgo.R.string.string_image_count, "" + count)));
            }
        } else {
            cleanButton.setEnabled(true);
            if (fromSource != 4) {
                cleanButton.setText(Html.fromHtml(getResources().getString(R.string.string_delete)
                        + " <font color='#FFE900'>" + SizeFormatter.formatSize(size) + "</font>"));
            } else {
                cleanButton.setText(Html.fromHtml(getResources().getString(com.cleanerapp.filesgo.R.string.string_private_add_btn)
                        + " <font color='#FFE900'>" + getResources().getString(com.cleanerapp.filesgo.R.string.string_image_count, "" + count) + "</font>"));
            }
        }
    }

    /**
     * Holds the activity only through a weak reference, so queued messages do not keep it alive.
     * Messages arriving after the activity is gone or finishing are dropped.
     */
    private static final class ActivityHandler extends Handler {
        private WeakReference<BaseCleanActivity> activityRef;

        private ActivityHandler(BaseCleanActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BaseCleanActivity activity = activityRef.get();

            if (activity == null ||
                    activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case 100:
                    activity.handleBack();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * State shared by the two layout listeners below. The keyboard listener fills in decorView,
     * statusBarHeight and keyboardHeight, and the button listener reads them.
     */
    View decorView;
    int statusBarHeight;
    public int keyboardHeight = 0;
    boolean keyboardShowing = false;
    ViewTreeObserver.OnGlobalLayoutListener bottomLayoutListener = null;
    ViewTreeObserver.OnGlobalLayoutListener windowLayoutListener = null;
    /**
     * The button listener reads keyboardHeight and decorView, which the keyboard listener fills
     * in, so both are registered together during initViews.
     */
    private void registerListeners() {
        registerLayoutListener();
        registerKeyboardListener();
    }

    // Moves the clean button above the soft keyboard while it is shown
    private void registerLayoutListener() {
        bottomLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The resting Y is captured on the first layout pass, while 0 still marks it as
                // unknown.
                if(cleanBtnY == 0){
                    cleanBtnY = cleanButton.getY();
                }
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                // For example, a root height of 2000 and a visible bottom of 1200 give 800, which
                // is above 300, so the keyboard is treated as open. Smaller gaps, such as a
                // navigation bar, restore the resting Y.
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > 300){
                    if (decorView != null) {
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)cleanButton.getLayoutParams();
                        // The button is placed just above the keyboard. For example, a decor
                        // height of 2000, keyboard 800, button 150, status bar 60 and bottom
                        // margin 20 give 2000-800-150-60+40 = 1030.
                        cleanButton.setY(decorView.getHeight() -
                                keyboardHeight -
                                cleanButton.getHeight() - statusBarHeight + param.bottomMargin*2);
                    }
                } else {
                    cleanButton.setY(cleanBtnY);
                }
            }
        };

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(bottomLayoutListener);
    }

    // Measures the soft keyboard height once from the visible window frame
    public void registerKeyboardListener() {
        // Does nothing once a keyboard height has been measured. On the first call the height is
        // still 0, so the listener is registered.
        if (keyboardHeight > 0)
            return;

        decorView = getWindow().getDecorView();
        windowLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);

                int screenHeight = r.bottom - r.top;
                int decHeight = decorView.getHeight();
                // For example, a visible height of 1100 in a decor of 2000 gives a ratio of 0.55,
                // which is below 0.8, so the keyboard counts as shown.
                double ratio = (double) screenHeight / decHeight;
                boolean isShown = ratio < 0.8;
                statusBarHeight = 0;
                try {
                    // Looks up the platform's internal status_bar_height resource id by reflection
                    // and turns it into pixels. Any failure is printed and leaves the status bar
                    // height at 0.
                    Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                    Object dimens = dimenClass.newInstance();
                    Field field = dimenClass.getField("status_bar_height");
                    int statusBarHeightId = Integer.parseInt(field.get(dimens).toString());
                    statusBarHeight =
                            getResources().getDimensionPixelSize(statusBarHeightId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The height is recorded only on a change from hidden to shown. With the numbers
                // above and a 60-pixel status bar, that is 2000-1100-60 = 840.
                if (isShown && !keyboardShowing)
                    keyboardHeight = decHeight - screenHeight - statusBarHeight;
                keyboardShowing = isShown;
            }
        };

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(windowLayoutListener);
    }

    /**
     * Maps page kinds to scan event types: 1 to 17, 8 to 16, 4 to 15 and 5 to 18. Every other kind
     * gives -1, which handleBack skips.
     */
    private int toScanEventType(int type) {
        if (type == 1) {
            return 17;
        } else if (type == 8) {
            return 16;
        } else if (type == 4) {
            return 15;
        } else if (type == 5) {
            return 18;
        } else {
            return -1;
        }
    }

}
