/*
 * Shows one chat-app junk scan result as a list and keeps the shared result in step with what the
 * user cleans. onCreate reads the result from CleanManager and populateList turns its entries into
 * rows. For the 1016 and 1017 types, several entry types are merged into one photo group row and
 * one video group row before sorting. Tapping a row either deletes a cache row's files in place
 * through cleanItem, or opens a detail page for result with the row type as request code. On
 * return, messageHandler updates the matching rows and the header total. finish then trims
 * merged-group children the list no longer holds from the shared result and saves it back, while a
 * native ad row at index 1 reloads every 5 seconds once one has loaded.
 */
package good.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import clean.AdListItem;
import clean.AppSettings;
import clean.BaseCleanActivity2;
import clean.CacheHelper;
import clean.CleanItemAnimator;
import clean.CleanManager;
import clean.CleanStats2;
import clean.ItemClickEvent;
import clean.JunkListAdapter;
import clean.ListEventListener;
import clean.ListItem;
import clean.ShareDialogFragment;
import clean.SizeFormatter;
import clean.StatsReporter;
import clean.ConfigReader;
import clean.AdSize;
import clean.AdLoadListener;
import clean.AdData;

import com.airbnb.lottie.LottieAnimationView;
import com.cleanapp.av.R;
import com.cleanerapp.filesgo.App;
import com.google.android.material.appbar.AppBarLayout;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CleanResultActivity extends BaseCleanActivity2 implements View.OnClickListener{
    /**
     * Public and static, so it outlives the activity. populateList stores the shown result's type
     * here, and -1 means no list has been populated yet.
     */
    public static int lastCategory = -1;
    private JunkListAdapter adapter;
    /**
     * The CleanManager result object itself. cleanItem and finish change its sizes and children in
     * place, and a null result or null files makes onResume close the page.
     */
    private CleanManager.CleanResult cleanResult;
    private ImageView iconView;
    private TextView titleText;
    private TextView sizeText;
    private View topView;
    private AppBarLayout appBar;
    private LinearLayout emptyView;
    /**
     * Backing rows, shared by reference with the adapter. Every change to it must be followed by a
     * notify or remove call on the adapter, or the view drifts from the data.
     */
    private List<ListItem> items = new ArrayList<>();

    /**
     * Set to 1 for type 1016 and 2 for type 1017 in populateList, otherwise -1. The value 2
     * switches the ad group, the QQ click stats and the flags passed by openCleanPage.
     */
    private int sourceType = -1;
    /**
     * Created on the thread that builds the activity, so refreshRunnable runs there; it only ever
     * schedules ad reloads.
     */
    private Handler thmp = new Handler();
    /**
     * Set by the first successful ad load and never cleared. Until then, onResume and onPause
     * leave the refresh schedule alone.
     */
    boolean adShown = false;
    private org.lorvaria.mediation.openapi.i adLoader;
    private AdListItem adItem;
    private ShareDialogFragment dialogFragment;
    /**
     * Guards cleanItem against being entered again before it has finished its pass.
     */
    private boolean cleaning;
    /**
     * Bytes freed by the latest cleanItem call, later sent to JunkCleanActivity2 as "junk_size".
     */
    private long junkSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor2(getResources().getColor(R.color.color_main));
        headerView.setBackgroundColor(getResources().getColor(R.color.color_main));

        // The adapter receives the same items list, so rows added or removed later appear only
        // after an adapter notify.
        adapter = new JunkListAdapter(this, items, new ListEventListener());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new CleanItemAnimator());
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(this);

        // Captured once. cleanItem later compares this reference with getResult() to avoid
        // lowering the same total twice.
        cleanResult = CleanManager.getInstance().getResult();

        iconView = (ImageView) findViewById(com.cleanerapp.filesgo.R.id.item_icon);
        titleText = (TextView) findViewById(com.cleanerapp.filesgo.R.id.item_main_title);
        topView = findViewById(com.nox.R.id.top);
        sizeText = (TextView) findViewById(com.cleanerapp.filesgo.R.id.item_main_size);
        appBar = (AppBarLayout) findViewById(com.kot.applock.R.id.app_bar);
        emptyView = (LinearLayout) findViewById(R.id.fragment_base_empty_view);
        // Must come after the findViewById calls above, because populateList writes into sizeText,
        // titleText, iconView, topView and appBar.
        populateList();

        // Paired with unregister in onDestroy; while registered, handleOnClick receives every
        // ItemClickEvent on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also catches the case where populateList returned early, so an empty result never stays
        // on screen.
        if (cleanResult == null || cleanResult.files == null) {
            finish();
            return;
        }
        if (thmp != null) {
            // Removing before posting keeps at most one refresh pending; posting without delay
            // reloads the ad right after the page returns to the front.
            if (adShown) {
                thmp.removeCallbacks(refreshRunnable);
                thmp.post(refreshRunnable);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Ignores the requested id and always inflates activity_app_clean_recycler, whatever
        // layout the base class asks for.
        super.setContentView(com.cleanerapp.filesgo.R.layout.activity_app_clean_recycler);
    }

    /**
     * Builds the rows from cleanResult.files: sets each entry's viewType, drops entries of size 0
     * or less, merges group types for 1016 and 1017, sorts, then appends extras. For 1016, an
     * entry of type 131 with 3 MB and one of type 145 with 2 MB become a single type-150 row of 5
     * MB holding both entries' children. Other result types keep every sized entry and sort by
     * type.
     */
    private void populateList() {
        if (cleanResult == null || cleanResult.files == null) {
            return;
        }
        sizeText.setText(SizeFormatter.formatSize(cleanResult.totalSize));
        titleText.setText(R.string.string_app_clean_junks);
        lastCategory = cleanResult.type;

        // All three values come from w_c_i_d.prop. With the defaults (empty strings and 0), the
        // share button below stays hidden.
        String wechatId=ConfigReader.getString(getApplicationContext(),"w_c_i_d.prop", "we_chat_id", "");
        int wechatShare=ConfigReader.getInt(getApplicationContext(),"w_c_i_d.prop", "special_clean_share_enable", 0);
        String weChatShareUrl=ConfigReader.getString(getApplicationContext(),"w_c_i_d.prop", "share_link", "");
        // Chooses the icon, title and theme colour for the result type. Only 1016 and 1017 set
        // sourceType and may show the share button; unmatched types keep the defaults from
        // onCreate.
        switch (cleanResult.type) {
            case 1013:
                iconView.setImageResource(com.cleanerapp.filesgo.R.drawable.ic_facebook);
                super.titleText.setText(com.cleanerapp.filesgo.R.string.string_facebook_files);
                setStatusBarColor2(getResources().getColor(R.color.color_main));
                topView.setBackgroundColor(getResources().getColor(R.color.color_main));
                break;
            case 1016:
                sourceType = 1;
                iconView.setImageResource(com.cleanerapp.filesgo.R.drawable.ic_wechat);
                super.titleText.setText(com.cleanerapp.filesgo.R.string.string_we_chat_files);
                setStatusBarColor2(getResources().getColor(com.cleanerapp.filesgo.R.color.color_05BC48));
                headerView.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_05BC48));
                appBar.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_05BC48));
                topView.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_05BC48));
                AppSettings.getInstance().setWeChatPageOpened(this, true);
                AppSettings.getInstance().updateWeChatCleanTime(this);
                // The share row appears only when App.sWxApi exists, both config strings are set
                // and special_clean_share_enable is exactly 1.
                if (App.sWxApi != null && !TextUtils.isEmpty(wechatId) && wechatShare==1 && !TextUtils.isEmpty(weChatShareUrl)){
                    findViewById(com.cleanerapp.filesgo.R.id.ll_share).setVisibility(View.VISIBLE);
                    findViewById(com.cleanerapp.filesgo.R.id.ll_share).setOnClickListener(this);
                    LottieAnimationView animationView=findViewById(com.cleanerapp.filesgo.R.id.lav_share);
                    animationView.playAnimation();
                }
                break;
            case 1012:
                iconView.setImageResource(com.cleanerapp.filesgo.R.drawable.ic_whatsapp);
                super.titleText.setText(com.cleanerapp.filesgo.R.string.string_whatsapp_files);
                setStatusBarColor2(getResources().getColor(com.cleanerapp.filesgo.R.color.color_05BC48));
                headerView.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_05BC48));
                appBar.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_05BC48));
                topView.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_05BC48));
                break;
            case 1017:
                sourceType = 2;
                iconView.setImageResource(com.cleanerapp.filesgo.R.drawable.ic_qq);
                super.titleText.setText(com.cleanerapp.filesgo.R.string.string_qq_files);
                setStatusBarColor2(getResources().getColor(com.cleanerapp.filesgo.R.color.color_0FB7F5));
                headerView.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_0FB7F5));
                appBar.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_0FB7F5));
                topView.setBackgroundColor(getResources().getColor(com.cleanerapp.filesgo.R.color.color_0FB7F5));
                if (App.sWxApi != null && !TextUtils.isEmpty(wechatId) && wechatShare==1 && !TextUtils.isEmpty(weChatShareUrl)){
                    findViewById(com.cleanerapp.filesgo.R.id.ll_share).setVisibility(View.VISIBLE);
                    findViewById(com.cleanerapp.filesgo.R.id.ll_share).setOnClickListener(this);
                    LottieAnimationView animationView=findViewById(com.cleanerapp.filesgo.R.id.lav_share);
                    animationView.playAnimation();
                }
                StatsReporter.logPageShow(null, "ListPage", "HomePage", "List QQ Cleaner");
                break;
            default:
                break;
        }
        List<CleanFileInfo> childs = cleanResult.files;
        List<CleanFileInfo> prepardData = new ArrayList<>();
        CleanFileInfo wechatGroup = new CleanFileInfo();
        CleanFileInfo videoGroup = new CleanFileInfo();
        // viewType decides the display order on the WeChat and QQ pages: 1, 2, 4 and 5 for the
        // cache types, 6 and 8 for the merged groups, 10 for the appended row and 11 for
        // everything else.
        for (CleanFileInfo fileInfo : childs) {
            if (fileInfo.type == 1) {
                fileInfo.viewType = 1;
            } else if (fileInfo.type == 137) {
                fileInfo.viewType = 4;
            } else if (fileInfo.type == 2) {
                fileInfo.viewType = 2;
            } else if (fileInfo.type == 136) {
                fileInfo.viewType = 5;
            } else {
                fileInfo.viewType = 11;
            }
            // Entries with no positive size are never shown, but they stay in cleanResult.files
            // and still count in finish's sum.
            if (fileInfo.size > 0) {
                if (cleanResult.type == 1016) {//微信
                    if (fileInfo.type == 131
                            || fileInfo.type == 142
                            || fileInfo.type == 141
                            || fileInfo.type == 145
                            || fileInfo.type == 146) {
                        // The group takes type 150 from its first member and adds up member sizes.
                        // Entry sizes go to the group, not to their children, so the group total
                        // comes from the entries.
                        wechatGroup.type = 150;
                        wechatGroup.size += fileInfo.size;
                        wechatGroup.viewType = 8;//聊天图片-保存图片父类
                        if (wechatGroup.children == null) {
                            wechatGroup.children = new ArrayList<>();
                        }
                        List<CleanFileInfo> list = fileInfo.children;
                        if (list != null && list.size() > 0) {
                            for (int ic = 0; ic < list.size(); ic++) {
                                // Tags each child with its source entry: 131 gives CHAT_PHOTO, 142
                                // CAPTURED_PHOTO, 146 EMOJI, and 141 or 145 SAVE_PHOTO.
                                list.get(ic).subType = fileInfo.type == 131
                                        ? "CHAT_PHOTO" : fileInfo.type == 142
                                        ? "CAPTURED_PHOTO" : fileInfo.type == 146 ? "EMOJI" : "SAVE_PHOTO";
                            }
                        }
                        // The group holds the same child objects as the entries in
                        // cleanResult.files. finish relies on this to match group children back to
                        // their entries.
                        if (list != null) wechatGroup.children.addAll(list);
                    } else if (fileInfo.type == 138
                            || fileInfo.type == 140
                            || fileInfo.type == 139) {
                        videoGroup.type = 151;
                        videoGroup.size += fileInfo.size;
                        videoGroup.viewType = 6;//聊天视频=保存视频父类
                        if (videoGroup.children == null) {
                            videoGroup.children = new ArrayList<>();
                        }
                        List<CleanFileInfo> list = fileInfo.children;
                        if (list != null && list.size() > 0) {
                            for (int ic = 0; ic < list.size(); ic++) {
                                // 138 gives CHAT_VIDEO, 140 CAPTURED_VIDEO and 139 SAVE_VIDEO.
                                list.get(ic).subType = fileInfo.type == 138
                                        ? "CHAT_VIDEO" : fileInfo.type==140
                                        ?"CAPTURED_VIDEO": "SAVE_VIDEO";
                            }
                        }
                        if (list != null) videoGroup.children.addAll(list);
                    } else if (fileInfo.type == 144) {
                        // Type 144 entries get no row on the WeChat page.
                        continue;
                    } else {
                        prepardData.add(fileInfo);
                    }
                } else if (cleanResult.type == 1017) {//QQ
                    // The QQ photo set uses 143, tagged SCREENSHOT_PHOTO, where WeChat uses 142.
                    if (fileInfo.type == 131
                            || fileInfo.type == 141
                            || fileInfo.type == 143
                            || fileInfo.type == 145
                            || fileInfo.type == 146) {
                        wechatGroup.type = 150;
                        wechatGroup.size += fileInfo.size;
                        wechatGroup.viewType = 8;//聊天图片-保存图片父类
                        if (wechatGroup.children == null) {
                            wechatGroup.children = new ArrayList<>();
                        }
                        List<CleanFileInfo> list = fileInfo.children;
                        if (list != null && list.size() > 0) {
                            for (int ic = 0; ic < list.size(); ic++) {
                                list.get(ic).subType = fileInfo.type == 131
                                        ? "CHAT_PHOTO" : fileInfo.type == 143
                                        ? "SCREENSHOT_PHOTO" : fileInfo.type == 146 ? "EMOJI" : "SAVE_PHOTO";
                            }
                        }
                        if (list != null) wechatGroup.children.addAll(list);
                    } else if (fileInfo.type == 129) {
                        // Only type 129 reaches this branch, so every child in the QQ video group
                        // is tagged CHAT_VIDEO.
                        videoGroup.type = 151;
                        videoGroup.size += fileInfo.size;
                        videoGroup.viewType = 6;//聊天视频=保存视频父类
                        if (videoGroup.children == null) {
                            videoGroup.children = new ArrayList<>();
                        }
                        List<CleanFileInfo> list = fileInfo.children;
                        if (list != null && list.size() > 0) {
                            for (int ic = 0; ic < list.size(); ic++) {
                                list.get(ic).subType = fileInfo.type == 129
                                        ? "CHAT_VIDEO" : "SAVE_VIDEO";
                            }
                        }
                        if (list != null) videoGroup.children.addAll(list);
                    } else {
                        prepardData.add(fileInfo);
                    }
                } else {
                    prepardData.add(fileInfo);
                }
            }
        }
        // A group is added only if some member had a positive size; otherwise its empty shell is
        // discarded.
        if (videoGroup.size > 0) {
            prepardData.add(videoGroup);
        }
        if (wechatGroup.size > 0) {
            prepardData.add(wechatGroup);
        }
        // Collections.sort is stable, so rows with equal keys keep their scan order. On the WeChat
        // and QQ pages, a type-1 row (viewType 1) sorts ahead of the video group (6), the photo
        // group (8) and leftover rows (11).
        if (1016 == cleanResult.type || 1017 == cleanResult.type) {
            Collections.sort(prepardData, new Comparator<CleanFileInfo>() {//按显示顺序排序
                @Override
                public int compare(CleanFileInfo v1, CleanFileInfo v2) {
                    return Integer.compare(v1.viewType, v2.viewType);
                }
            });
        } else {
            Collections.sort(prepardData, new Comparator<CleanFileInfo>() {//按类型排序
                @Override
                public int compare(CleanFileInfo v1, CleanFileInfo v2) {
                    return Integer.compare(v1.type, v2.type);
                }
            });
        }

        items.addAll(prepardData);

        // Added after sorting, so this type-152 row stays last until an ad is inserted. Tapping it
        // opens DocumentsActivity, and nothing is appended when the list is empty.
        if (1016 == cleanResult.type && items.size() > 0) {//微信页末尾追加一项
            CleanFileInfo fileInfo = new CleanFileInfo();
            fileInfo.type = 152;
            fileInfo.viewType = 10;
            items.add(fileInfo);
        }

        // Runs asynchronously; on success the ad row goes in at index 1, after the rows set here.
        loadAds(this);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is the row type passed to startActivityForResult. The 1 to 151 range drops
        // other codes, such as 152 from DocumentsActivity, so returning from that page changes
        // nothing.
        super.onActivityResult(requestCode, resultCode, data);
        CleanManager.CleanResult result = CleanManager.getInstance().getResult();
        if (requestCode <= 0 || requestCode > 151) {
            return;
        }
        if (result == null) {
            return;
        }
        // The update goes through messageHandler as message 201 instead of being applied here, so
        // the row refresh runs after this callback returns.
        if (null != messageHandler) {
            Message message = messageHandler.obtainMessage();
            message.arg1 = requestCode;
            message.obj = result;
            message.what = 201;
            message.sendToTarget();
        }
    }

    @Override
    public void finish() {
        if (cleanResult == null || cleanResult.files == null) {
            super.finish();
            return;
        }
        // Sums every entry, including hidden ones such as type 144 and zero-size entries.
        long junkSum = 0;
        for (CleanFileInfo fileInfo : cleanResult.files) {
            junkSum += fileInfo.size;
        }
        cleanResult.totalSize = junkSum;
        if (1016 == cleanResult.type) {
            // Collects the children still held by rows whose getType() is 6 or 8, the viewTypes
            // given to the merged groups. Membership uses CleanFileInfo's equals and hashCode.
            Set<CleanFileInfo> savePhoto = new HashSet();
            for (ListItem it : items) {
                if (it.getType() == 6 || it.getType() == 8) {
                    CleanFileInfo junkFile = (CleanFileInfo) it;
                    if (junkFile != null && junkFile.children != null) {
                        savePhoto.addAll(junkFile.children);
                    }
                }
            }
            Iterator<CleanFileInfo> iterator = cleanResult.files.iterator();
            while (iterator.hasNext()) {
                CleanFileInfo entry = iterator.next();
                if (entry.type == 138 || entry.type == 140
                        || entry.type == 139
                        || entry.type == 131
                        || entry.type == 142
                        || entry.type == 141
                        || entry.type == 145
                        || entry.type == 146) {
                    // Entries with no children are left untouched, along with their size.
                    if (entry != null && entry.children != null && entry.children.size() > 0) {
                        Iterator<CleanFileInfo> iter = entry.children.iterator();
                        while (iter.hasNext()) {
                            CleanFileInfo child = iter.next();
                            if (!savePhoto.contains(child)) {
                                entry.size -= child.size;
                                cleanResult.totalSize -= child.size;
                                iter.remove();
                            }
                        }
                        // An entry is dropped from files only when the trimming above emptied it.
                        if (entry.children.size() == 0) {
                            iterator.remove();
                        }
                    }
                }
            }
        } else if (1017 == cleanResult.type) {
            // Same trimming for QQ over its own group types, including the video type 129.
            Set<CleanFileInfo> otherJunkFileSet = new HashSet();
            for (ListItem it : items) {
                if (it.getType() == 6 || it.getType() == 8) {
                    CleanFileInfo junkFile = (CleanFileInfo) it;
                    if (junkFile != null && junkFile.children != null) {
                        otherJunkFileSet.addAll(junkFile.children);
                    }
                }
            }
            Iterator<CleanFileInfo> iterator = cleanResult.files.iterator();
            while (iterator.hasNext()) {
                CleanFileInfo entry = iterator.next();
                if (entry.type == 131
                        || entry.type == 141
                        || entry.type == 143
                        || entry.type == 129
                        || entry.type == 145
                        || entry.type == 146) {
                    if (entry != null && entry.children != null && entry.children.size() > 0) {
                        Iterator<CleanFileInfo> iter = entry.children.iterator();
                        while (iter.hasNext()) {
                            CleanFileInfo child = iter.next();
                            if (!otherJunkFileSet.contains(child)) {
                                entry.size -= child.size;
                                cleanResult.totalSize -= child.size;
                                iter.remove();
                            }
                        }
                        if (entry.children.size() == 0) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        // The trimmed result is stored before the activity closes, so whatever reads CleanManager
        // next sees the reduced sizes.
        CleanManager.getInstance().saveResult(cleanResult);
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops ad rotation while the page is hidden; onResume restarts it.
        if (thmp != null) {
            if (adShown) {
                thmp.removeCallbacks(refreshRunnable);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The refresh is removed whatever adShown is. The current loader is told d() and dropped,
        // so no listener outlives the page.
        EventBus.getDefault().unregister(this);
        if (thmp != null) {
            thmp.removeCallbacks(refreshRunnable);
        }
        if (adLoader != null) {
            adLoader.d();
            adLoader = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOnClick(ItemClickEvent event) {
        if (event == null || event.item == null) {
            return;
        }
        Intent intent = null;
        CleanFileInfo junkItem = event.item;

        CleanManager.CleanResult scanResult;
        switch (junkItem.type) {
            case 1:
            case 2:
            case 136:
            case 137:
                // Logs qq_cache only on the QQ page and only for type 1.
                if(2==sourceType&&1==junkItem.type){
                    StatsReporter.logClick(null,"qq_cache",null);
                }
                cleanItem(junkItem);
                return;
            case 130:
                intent = new Intent(this, InstallationFilesActivity.class);
                break;
            case 128:
            case 132:
            case 134:
                intent = new Intent(this, PhotoListActivity.class).putExtra("fromSource", chatSource());
                // from_source 3 is added only on the WeChat page; "fromSource" is always set.
                if (cleanResult.type == 1016) {
                    intent.putExtra("from_source", 3);
                }
                break;
            case 129:
            case 151:
                intent = new Intent(this, MediaDetailActivity.class).putExtra("fromSource", chatSource());
                break;
            case 152:
                intent = new Intent(this, DocumentsActivity.class);
                break;
            case 131:
            case 133:
            case 135:
            case 150:
                if(2==sourceType&&131==junkItem.type){
                    StatsReporter.logClick(null,"qq_picture",null);
                }
                intent = new Intent(this, ChatFileListActivity.class);
                break;
            case 160:
                thmp.removeCallbacks(refreshRunnable);
                loadAds(this);
                return;
            default:
                break;
        }
        // Unmapped types fall through the switch with no intent and are ignored.
        if (intent == null) {
            return;
        }
        // files points at the row's own children list, not a copy.
        scanResult = new CleanManager.CleanResult();
        scanResult.type = junkItem.type;
        scanResult.totalSize = junkItem.size;
        scanResult.files = junkItem.children;
        CleanManager.getInstance().setSelectedResult(scanResult);
        // The row type doubles as request code, which onActivityResult checks and updateTypeItems
        // uses to find the row again.
        startActivityForResult(intent, junkItem.type);
    }

    private void cleanItem(final CleanFileInfo junkItem) {
        // The flag is reset at the end of the same call, so it only blocks a call that starts
        // while one is still running.
        if(cleaning)return;
        cleaning=true;
        List<CleanFileInfo> fileInfoList = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        long junkSize = 0L;
        // Every child is marked checked and its size added. For example, children of 4 MB and 6 MB
        // give junkSize 10 MB, all of which is deleted.
        if (junkItem.children != null && !junkItem.children.isEmpty()) {
            for (CleanFileInfo fl : junkItem.children) {
                junkSize += fl.size;
                fl.selectState = CleanFileInfo.STATE_CHECKED;
                fileInfoList.add(fl);
            }
        }
        this.junkSize=junkSize;
        // The row is zeroed before removal; previewInfo keeps the formatted freed size for
        // openCleanPage to show.
        junkItem.size=0;
        junkItem.previewInfo=SizeFormatter.formatSize(junkSize);
        String text = String.format(Locale.US, getString(R.string.app_clean_h_c_d_d),
                SizeFormatter.formatSize(junkSize));
        CacheHelper.deleteFiles(this, fileInfoList);
        CacheHelper.notifyFilesDeleted(this);
        CleanManager.getInstance().onFilesCleaned(fileInfoList);
        CleanStats2.addCleanedSize(getApplicationContext(),junkSize);
        switch (junkItem.type) {
            case 1:
            case 2:
            case 136:
            case 137:
                // Only these types reach cleanItem, so the header total always drops by the freed
                // size.
                // onFilesCleaned has already lowered it when it is the shared selected result.
                if (cleanResult != CleanManager.getInstance().getResult()) {
                    cleanResult.totalSize -= junkSize;
                }
                sizeText.setText(SizeFormatter.formatSize(cleanResult.totalSize));
                break;
            default:
                break;
        }
        // arg1 = 1 tells message 202 to open the clean page as well as removing the row.
        Message message = Message.obtain();
        message.obj = junkItem;
        message.what = 202;
        message.arg1 = 1;
        messageHandler.sendMessage(message);
        cleaning=false;
        Toast.makeText(this,text,Toast.LENGTH_SHORT).show();
        // Once nothing remains, the empty view replaces the list. The test uses the header total,
        // not the row count.
        if (cleanResult.totalSize <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a detail page's result to every row of the given type: it replaces the row's
     * children and size, then posts 202 to remove the row when the size is 0 or less, or 204 to
     * redraw it. Unlike cleanItem, arg1 stays 0 here, so removal never opens the clean page. The
     * header is then rebuilt as the sum of all CleanFileInfo row sizes. For example, a 5 MB group
     * row that comes back at 2 MB is redrawn at 2 MB and the header drops by 3 MB.
     */
    private void updateTypeItems(int type, CleanManager.CleanResult result) {
        if (result == null) {
            return;
        }
        long junkSum = 0;
        for (ListItem it : items) {
            if (it instanceof CleanFileInfo) {
                CleanFileInfo row = (CleanFileInfo) it;
                if (row.type == type) {
                    row.children = result.files;
                    row.size = result.totalSize;
                    Message message = Message.obtain();
                    message.obj = it;
                    if (result != null && result.totalSize <= 0) {
                        if (null != messageHandler) {
                            message.what = 202;
                        }
                    } else if (null != messageHandler) {
                        message.what = 204;
                    }
                    messageHandler.sendMessage(message);
                }
                junkSum += row.size;
            }
        }
        sizeText.setText(SizeFormatter.formatSize(junkSum));
        if (junkSum <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Posted 5 seconds after each successful load, so the ad rotates every 5 seconds while it
     * shows. onPause and onDestroy remove it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadAds(CleanResultActivity.this);
        }
    };

    /**
     * Created on the activity's thread, so every branch touches views safely from there. 201
     * carries a detail-page result, 202 removes a row, 203 inserts one and 204 redraws one.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201: {
                    int resultType = msg.arg1;
                    CleanManager.CleanResult result = (CleanManager.CleanResult) msg.obj;
                    // A negative total closes the page and runs finish's trimming. Zero still goes
                    // through updateTypeItems, which removes the row.
                    if (result != null && 0 > result.totalSize) {
                        CleanResultActivity.this.finish();
                    } else {
                        updateTypeItems(resultType, result);
                    }
                    break;
                }
                case 202: {
                    if (adapter != null) {
                        final ListItem item = (ListItem) msg.obj;
                        CleanFileInfo junkItem = (CleanFileInfo) msg.obj;
                        if (msg.arg1 == 1) openCleanPage(junkItem.previewInfo);
                        // Removal waits 1000 ms. The index is looked up when the task runs,
                        // because an ad insert may have shifted positions, and a row already gone
                        // is skipped.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                int position = -1;
                                if (items != null && items.contains(item)) {
                                    position = items.indexOf(item);
                                    items.remove(position);
                                }
                                if (position > -1) {
                                    adapter.removeItem(position);
                                }
                            }
                        }, 1000);

                    }
                    break;
                }
                case 203: {
                    int position = msg.arg1;
                    ListItem item = (ListItem) msg.obj;
                    // A position equal to the item count appends at the end.
                    if (position <= adapter.getItemCount()) {
                        adapter.insertItem(item, position);
                    }
                    break;
                }
                case 204: {
                    ListItem item = (ListItem) msg.obj;
                    if (item == null) {
                        // Inside handleMessage, return and break have the same effect here.
                        return;
                    }
                    int position = items.indexOf(item);
                    if (position > -1 && adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back button goes through finish, so leaving this way also trims and saves the
        // result.
        if (id == com.cleanerapp.filesgo.R.id.iv_clean_back) {
            finish();
        } else if (id == com.cleanerapp.filesgo.R.id.ll_share) {
            // One dialog instance is kept and shown again on later taps.
            if (dialogFragment == null) {
                // 1.创建对象
                dialogFragment = ShareDialogFragment.newInstance();
            }
            // 2.通过show()显示弹框
            dialogFragment.show(getSupportFragmentManager(),ShareDialogFragment.class.getSimpleName());
            StatsReporter.logClick(null,"share_weixin_special_clean",null);
        }
    }

    /**
     * Drops any current loader by calling d() on it, then builds a new one for one native ad with
     * 16 retries. Group 340 is used, or 513 on the QQ page, with the position and strategy keys
     * read from juhe_result_ads_config.prop and AdCache supplying the defaults. On success, the
     * previous ad row is swapped for the new one at index 1. onError and onFail do nothing, so
     * after a failure no further refresh is scheduled.
     */
    private void loadAds(Context context) {
        org.lorvaria.mediation.openapi.i adLoader0 = this.adLoader;
        if (adLoader0 != null) {
            adLoader0.d();
            this.adLoader = null;
        }
        int group=340;
        if(2==sourceType){
            group=513;
        }
        String pid = ConfigReader.getString(context, "juhe_result_ads_config.prop", AdCache.getInstance().getAdPositionKey(group), AdCache.getInstance().getAdSlotId(group));
        String host = ConfigReader.getString(context, "juhe_result_ads_config.prop", AdCache.getInstance().getAdStrategyKey(group), AdCache.getInstance().getAdPlacementCode(group));

        org.lorvaria.mediation.openapi.AdConfig adConfig = new org.lorvaria.mediation.openapi.AdConfig.Builder(AdSize.NATIVE_TYPE_156_100)
                .setRequestCount(1)
                .setRetryCount(16)
                .build();
        adLoader = new org.lorvaria.mediation.openapi.i(getApplicationContext(), pid, host, adConfig);
        adLoader.a(new AdLoadListener() {
            @Override
            public void onSuccess(org.lorvaria.mediation.openapi.AdResponse adResponse, boolean stream) {
                adShown = true;
                if (adItem != null) {
                    // Only one ad row exists at a time; the old one is removed before the new one
                    // is inserted.
                    items.remove(adItem);
                }
                adItem = new AdListItem();
                adItem.type = 160;
                adItem.viewType = ListEventListener.TYPE_AD;
                adItem.ad = adResponse;
                // Index 1 keeps the first content row above the ad; an empty list simply gets the
                // ad as its only row.
                if (items.size() >= 1) {
                    items.add(1, adItem);
                } else {
                    items.add(adItem);
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                thmp.removeCallbacks(refreshRunnable);
                thmp.postDelayed(refreshRunnable, 5000);
            }

            @Override
            public void onError(AdData adData) {
            }

            @Override
            public void onFail(clean.AdInfo adInfo, AdData adData) {

            }
        });
        adLoader.a();
    }

    /**
     * Preloads the result-page ads through AdCache, 511 and 512 on the QQ page and 507 and 508
     * otherwise, then opens JunkCleanActivity2. It passes the freed size text, the byte count from
     * the last cleanItem, and system-cache flags that are all false.
     */
    private void openCleanPage(String spaceRelease){
        if(2==sourceType){
            AdCache.getInstance().loadNativeAd(511,this,"QQ_CLEAN_Page",null,32);
            AdCache.getInstance().loadInterstitialAd(512,this,"QQ_CLEAN_Page",null);
        }else{
            // 507 is a full-screen video slot and 508 a native one (AdCache's sources).
            AdCache.getInstance().loadInterstitialAd(507,this,"WEIXIN_CLEAN_Page",null);
            AdCache.getInstance().loadNativeAd(508,this,"WEIXIN_CLEAN_Page",null,0);
        }
        Intent intent=new Intent(this, JunkCleanActivity2.class);
        intent.putExtra("rubbish_clean_text_size", spaceRelease);
        intent.putExtra("junk_size",junkSize);
        intent.putExtra("BUNDLE_SYS_CACHE_SIZE",false);
        intent.putExtra("BUNDLE_SYS_CACHE_SELECTED",false);
        intent.putExtra("BUNDLE_CAN_CLEAR_SYS_CACHE",false);
        // Every page other than QQ, including types 1012 and 1013, is flagged as the WeChat page.
        if(2==sourceType){
            intent.putExtra("FORM_QQ_PAGE",true);
        }else{
            intent.putExtra("FORM_WEIXIN_PAGE",true);
        }
        intent.putExtra("key_extra_is_deep_clean",false);
        startActivity(intent);
    }

    /** The chat app of this page as the media pages name it (their "fromSource" extra). */
    private String chatSource() {
        switch (cleanResult.type) {
            case 1016:
                return "wechat";
            case 1017:
                return "qq";
            case 1013:
                return "facebook";
            // Type 1012 and any type not listed above map to "whatsapp".
            default:
                return "whatsapp";
        }
    }
}
