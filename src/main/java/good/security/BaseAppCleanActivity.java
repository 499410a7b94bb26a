/*
 * Abstract screen that lists groups of cleanable files in a RecyclerView inside a
 * NestedScrollView, under a header with the total and selected sizes. Subclasses supply the
 * colours, title, adapter, items, tips and back handling. onCreate runs initViews and then
 * loadData, which fills the adapter and starts the first native ad load. Each successful load puts
 * the ad row at list index 1 and re-arms a 5 s reload. Debounced scroll messages and onResume keep
 * or cancel that reload depending on where the ad row sits. Any finish writes the remaining groups
 * back into the shared CleanManager result.
 */
package good.security;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import clean.AdListItem;
import clean.HomeFragment;
import clean.CleanManager;
import clean.AdSize;
import clean.AdError;
import clean.AdLoadListener;
import clean.AdData;
import clean.ConfigReader;
import clean.BaseRecyclerAdapter2;
import clean.SizeFormatter;

import com.baselib.ui.views.recyclerview.stickyrecyclerview.StableLinearLayoutManager;
import com.cleanapp.av.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.util.List;

abstract class BaseAppCleanActivity
        extends BaseActivity2
        implements View.OnClickListener, BaseRecyclerAdapter2.ItemClickListener,
        BaseRecyclerAdapter2.OnItemClickListener, CleanListAdapter.SizeChangeListener {
    /**
     * Taken once from the CleanManager singleton when the activity is built. updateCleanTask
     * rewrites this same object, while onActivityResult reads getResult() afresh.
     */
    protected final CleanManager.CleanResult cleanTask = CleanManager.getInstance().getResult();
    protected CleanListAdapter adapter;
    protected View topView;
    protected TextView cleanSizeText;
    protected TextView selectSizeText;
    protected TextView cleanSizeUnitText;
    /**
     * Loader from the latest loadAd call. loadAd and onDestroy call d() on it and null the field
     * before replacing it or leaving.
     */
    private org.lorvaria.mediation.openapi.i adLoader;
    /**
     * The ad row now in the adapter's data, kept so the next successful load removes it instead of
     * adding a second ad row.
     */
    private AdListItem adItem;
    private StableLinearLayoutManager layoutManager;
    private NestedScrollView scrollView;
    /**
     * Stays false until the first onSuccess; until then the scroll handler, onPause and onResume
     * neither schedule nor cancel loadAdTask.
     */
    boolean adLoaded = false;
    public boolean debugEnabled = false;

    /**
     * Handles message 206, queued 80 ms after each scroll change. It acts only if no finger is
     * down and scrollY still equals the offset the message carried, that is, scrolling has
     * settled. E.g. scrolling to 100 and then to 120 within 80 ms sends the message with 100 to
     * the cancel branch, and only the one with 120 can re-arm the reload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 206) {
                final int scrollY = msg.arg1;
                if (!touching && BaseAppCleanActivity.this.scrollY == scrollY
                        && adapter != null && layoutManager != null) {
                    // The ad row sits at adapter position header count + 1, because onSuccess
                    // inserts it at data index 1 after the first group. Type 4 is the viewType
                    // onSuccess gives that row.
                    int type = adapter.getItemViewType(adapter.getHeaderCount() + 1);
                    if (type == 4) {
                        View adView = layoutManager.findViewByPosition(adapter.getHeaderCount() + 1);
                        Rect rect = new Rect();
                        adView.getLocalVisibleRect(rect);
                        int offset = (int) getResources().getDimension(R.dimen.qb_px_65);//这里大概往中间偏移65个像素所在的位置开始加载广告
                        // The ad row counts as in place when the top of its locally visible rect
                        // lies between 0 and twice the qb_px_65 dimension. Then the reload
                        // restarts to fire 5 s later; otherwise it is cancelled.
                        if (rect.top >= 0 && rect.top <= offset * 2) {
                            if (handler != null && adLoaded) {
                                if (debugEnabled) {
                                    Log.d("BaseAppCleanActivity", "onScrollChange: loadad::");
                                }
                                handler.removeCallbacks(loadAdTask);
                                handler.postDelayed(loadAdTask, 5000);
                            }
                        } else {
                            if (debugEnabled) {
                                Log.d("BaseAppCleanActivity", "onScrollChange: loadad remove::");
                            }
                            if (handler != null && adLoaded) {
                                handler.removeCallbacks(loadAdTask);
                            }
                        }
                    }
                } else {
                    if (debugEnabled) {
                        Log.d("BaseAppCleanActivity", "onScrollChange: loadad remove11111::");
                    }
                    if (handler != null && adLoaded) {
                        handler.removeCallbacks(loadAdTask);
                    }
                }
            }
        }
    };
    private int scrollY = Integer.MIN_VALUE;
    private Runnable loadAdTask = new Runnable() {
        @Override
        public void run() {
            loadAd(BaseAppCleanActivity.this);
        }
    };
    /**
     * Set by onTouchEvent on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL. While it is
     * true, every scroll message takes the cancel branch.
     */
    private boolean touching = false;
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.cleanerapp.filesgo.R.layout.ac_app_clean);
        initViews();
        loadData();
    }


    protected void initViews() {
        setStatusBarColor2(getTopColor());
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getPageTitle());
        findViewById(com.cleanerapp.filesgo.R.id.ll_top_layout).setBackgroundColor(getTopColor());
        scrollView = findViewById(com.cleanerapp.filesgo.R.id.nsv_page);
        scrollView.setBackgroundColor(getBackgroundColor());
        // The top background is a two-layer drawable recoloured per subclass. The top layer gets
        // the solid top colour, and the bottom layer fades from the top colour into the page
        // background.
        LayerDrawable topDrawable =
                (LayerDrawable) getResources().getDrawable(com.cleanerapp.filesgo.R.drawable.ac_app_clean_top_bg);
        GradientDrawable topDrawActive = (GradientDrawable) topDrawable.findDrawableByLayerId(com.cleanerapp.filesgo.R.id.item_top);
        topDrawActive.setColor(getTopColor());
        GradientDrawable bottomDrawActive = (GradientDrawable) topDrawable.findDrawableByLayerId(com.cleanerapp.filesgo.R.id.item_bottom);
        bottomDrawActive.setColors(new int[]{getTopColor(), getBackgroundColor()});
        findViewById(com.cleanerapp.filesgo.R.id.top_bg).setBackground(topDrawable);
        RecyclerView rv = (RecyclerView) findViewById(com.cleanerapp.filesgo.R.id.rv_app_clean);
        rv.setLayoutManager(layoutManager = new StableLinearLayoutManager(this));
        rv.setAdapter(adapter = createAdapter());
        // Change animations are off so the notifyDataSetChanged calls from ad inserts and result
        // updates redraw rows without a cross-fade.
        RecyclerView.ItemAnimator animator = rv.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        topView = getLayoutInflater().inflate(com.cleanerapp.filesgo.R.layout.view_app_clean_top, null);
        adapter.addHeaderView(topView);
        cleanSizeText = (TextView) topView.findViewById(com.cleanerapp.filesgo.R.id.tv_clean_size);
        selectSizeText = (TextView) topView.findViewById(com.cleanerapp.filesgo.R.id.tv_select_size);
        cleanSizeUnitText = (TextView) topView.findViewById(com.cleanerapp.filesgo.R.id.tv_clean_size_unit);
        topView.findViewById(R.id.view_top_bg).setBackgroundResource(getTopBgResource());
        ((TextView) topView.findViewById(com.cleanerapp.filesgo.R.id.tv_bottom_tips)).setText(getBottomTips());
        adapter.setItemClickListener(this);
        adapter.setOnItemClickListener(this);
        if (getPageTitle().equals(getString(com.cleanerapp.filesgo.R.string.string_qq_files)) || getPageTitle().equals(
                getString(com.cleanerapp.filesgo.R.string.string_facebook_name))) {
            adapter.setViewMode(1);
        } else {
            adapter.setViewMode(2);
        }

        // Each scroll change records the new offset and queues message 206 with it, so
        // handleMessage acts only on offsets that stayed unchanged for 80 ms.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollYNew, int oldScrollX,
                                       int oldScrollY) {
                scrollY = scrollYNew;
                Message msg = Message.obtain();
                msg.what = 206;
                msg.arg1 = scrollY;
                handler.sendMessageDelayed(msg, 80);
            }
        });

    }

    /**
     * 加载数据
     */
    public void loadData() {
        // onSuccess edits adapter.getData() and gives up if it is null, so the items must be set
        // before an ad can land. onSizeChanged reads both sizes from the adapter, not from its
        // argument.
        adapter.setData(createItems());
        loadAd(this);
        onSizeChanged(adapter.getSelectedSize());
    }


    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (handler != null && adLoaded) {
            handler.removeCallbacks(loadAdTask);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (adapter != null && layoutManager != null) {
            // Same position test as the scroll handler, but here a qualifying ad row gets its
            // reload posted at once instead of after 5 s.
            int type = adapter.getItemViewType(adapter.getHeaderCount() + 1);
            if (type == 4) {
                View adView = layoutManager.findViewByPosition(adapter.getHeaderCount() + 1);
                Rect rect = new Rect();
                adView.getLocalVisibleRect(rect);
                int offset = (int) getResources().getDimension(R.dimen.qb_px_65);//这里大概往中间偏移65个像素所在的位置开始加载广告
                if (rect.top >= 0 && rect.top <= offset * 2) {
                    if (handler != null && adLoaded) {
                        handler.removeCallbacks(loadAdTask);
                        handler.post(loadAdTask);
                    }
                }
            }
        }
    }


    protected int getBackgroundColor() {
        return 0xFFF9FAFB;
    }

    protected abstract int getTopColor();

    protected abstract CharSequence getPageTitle();

    protected abstract CleanListAdapter createAdapter();

    protected abstract int getTopBgResource();

    protected abstract CharSequence getBottomTips();

    protected abstract List<CleanFileInfo> createItems();

    /**
     * Clears every queued message 206 and any pending reload so none runs on a destroyed activity,
     * then releases the loader.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (this.adLoader != null) {
            this.adLoader.d();
            this.adLoader = null;
        }
    }

    private void loadAd(Context context) {
        if (this.adLoader != null) {
            this.adLoader.d();
            this.adLoader = null;
        }

        // Position 340 is used unless the page title matches the string_qq_files title, which
        // selects 513. The chosen position picks the AdCache entries passed to ConfigReader for
        // the placement id and strategy code.
        int positionID = 340;
        if (getPageTitle() == getString(com.cleanerapp.filesgo.R.string.string_qq_files)) {
            positionID = 513;
        }
        String positionId = ConfigReader.getString(context, "juhe_result_ads_config.prop",
                AdCache.getInstance().getAdPositionKey(positionID),
                AdCache.getInstance().getAdSlotId(positionID));
        String strategyCode = ConfigReader.getString(context, "juhe_result_ads_config.prop",
                AdCache.getInstance().getAdStrategyKey(positionID),
                AdCache.getInstance().getAdPlacementCode(positionID));
        if (debugEnabled) {

            Log.e("BaseAppCleanActivity", " posId = " + positionId);
            Log.e("BaseAppCleanActivity", " strategy = " + strategyCode);
        }

        org.lorvaria.mediation.openapi.AdConfig adConfig = new org.lorvaria.mediation.openapi.AdConfig.Builder(AdSize.NATIVE_TYPE_156_100)
                .setRequestCount(1)
                .setRetryCount(16)
                .build();

        this.adLoader = new org.lorvaria.mediation.openapi.i(this.getApplicationContext(),
                positionId, strategyCode,
                adConfig);
        this.adLoader.a(new AdLoadListener() {
            @Override
            public void onSuccess(org.lorvaria.mediation.openapi.AdResponse adData, boolean fromCache) {
                adLoaded = true;
                if (debugEnabled) {
                    Log.d("BaseAppCleanActivity", "onAdLoaded-----: ");
                }
                // The list is changed in place and then redrawn whole. If the adapter has no data,
                // the ad is dropped and no reload is scheduled.
                List cleanList = adapter.getData();
                if (cleanList == null) return;
                if (adItem != null) {
                    cleanList.remove(adItem);
                }
                adItem = new AdListItem();
                adItem.type = 160;
                adItem.viewType = 4;
                adItem.ad = adData;
                // The ad goes at index 1, below the first group; an empty list gets it at index 0.
                if (cleanList.size() >= 1) {
                    cleanList.add(1, adItem);
                } else {
                    cleanList.add(adItem);
                }
                adapter.notifyDataSetChanged();
                handler.removeCallbacks(loadAdTask);
                // Each successful load re-arms the 5 s timer while the screen is shown. The
                // refresh therefore repeats until onPause, onDestroy or a scroll out of range
                // removes it.
                if (!paused) {
                    handler.postDelayed(loadAdTask, 5000L);//定时刷新
                }
            }

            // Neither failure callback does anything. After a failed load, the reload only runs
            // again if the scroll handler or onResume posts it.
            @Override
            public void onError(AdData adData) {
            }

            @Override
            public void onFail(clean.AdInfo error, AdData adData) {
            }
        });
        this.adLoader.a();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackClicked();
            finish();
        }
    }

    protected abstract void onBackClicked();

    /**
     * The formatted total is split by its last two characters, e.g. "12.5MB" shows "12.5" in the
     * large text and "MB" as the unit, so the string needs at least two characters. The
     * selected-size line shows only when the adapter holds a type-0 row; INVISIBLE keeps its
     * space.
     */
    @Override
    public void onSizeChanged(long cleanSize) {
        String sizeStr = SizeFormatter.formatSize(adapter.getTotalSize());
        cleanSizeText.setText(sizeStr.substring(0, sizeStr.length() - 2));
        cleanSizeUnitText.setText(sizeStr.substring(sizeStr.length() - 2));
        selectSizeText.setText(getString(com.cleanerapp.filesgo.R.string.selected_size, SizeFormatter.formatSize(adapter.getSelectedSize())));
        if (adapter != null && adapter.hasType(0)) {
            selectSizeText.setVisibility(View.VISIBLE);
        } else {
            selectSizeText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter2 adapter, View view, int position) {
        if (view.getId() == com.cleanerapp.filesgo.R.id.iv_control && adapter instanceof CleanListAdapter) {
            ((CleanListAdapter) adapter).toggleExpanded();
        }
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter2 adapter, View view, int position) {

    }

    /**
     * Matches the returning screen's request code against row viewType. The first matching row is
     * removed if the shared result's total is 0; otherwise it takes the result's size and files.
     * Returning right after the change keeps the for-each from going on over a list it just
     * modified.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CleanManager.CleanResult result = CleanManager.getInstance().getResult();
        if (result == null || adapter == null) {
            return;
        }
        for (CleanFileInfo info : adapter.getData()) {
            if (info == null || info.viewType != requestCode) {
                continue;
            }
            if (result.totalSize == 0) {
                adapter.getData().remove(info);
            } else {
                info.size = result.totalSize;
                info.children = result.files;
            }
            adapter.notifyDataSetChanged();
            return;
        }
    }

    /**
     * Every way of finishing, including the back icon after onBackClicked, goes through here, so
     * the shared result is rebuilt before the activity closes.
     */
    @Override
    public void finish() {
        updateCleanTask();
        super.finish();
    }

    /**
     * Rebuilds the shared result from the rows still in the adapter. Rows with no size or no
     * children are skipped. The rest add their size to totalSize. Rows of viewType 0 to 3
     * contribute their children, other types except 10 contribute themselves, and viewType 10
     * counts toward the size only. E.g. a viewType 1 row of 300 with two children plus a viewType
     * 5 row of 200 give totalSize 500, and files get the two children and the second row.
     */
    protected void updateCleanTask() {
        if (cleanTask == null) {
            return;
        }
        cleanTask.totalSize = 0;
        CleanFileInfo waterfallInfo = null;
        // For AppCleanSpecialActivity, the first type-144 entry of the previous list is kept aside
        // before the clear, then added back with its size at the end.
        if (this instanceof AppCleanSpecialActivity) {
            for (CleanFileInfo info : cleanTask.files) {
                if (info.type == 144) {
                    waterfallInfo = info;
                    break;
                }
            }
        }

        cleanTask.files.clear();
        for (CleanFileInfo info : adapter.getData()) {
            if (info == null || info.size == 0 || info.children == null
                    || info.children.size() == 0) {
                continue;
            }
            cleanTask.totalSize += info.size;
            if (info.viewType == 0
                    || info.viewType == 1
                    || info.viewType == 2
                    || info.viewType == 3) {
                cleanTask.files.addAll(info.children);
            } else if (info.viewType != 10) {
                cleanTask.files.add(info);
            }
        }
        if (waterfallInfo != null) {
            cleanTask.totalSize += waterfallInfo.size;
            cleanTask.files.add(waterfallInfo);
        }
        // The saved result is also stored in the HomeFragment static field that matches its type;
        // other types are only saved.
        CleanManager.getInstance().saveResult(cleanTask);
        if (cleanTask.type == 1016) {
            HomeFragment.memeResult = cleanTask;
        } else if (cleanTask.type == 1012) {
            HomeFragment.shortVideoResult = cleanTask;
        } else if (cleanTask.type == 1013) {
            HomeFragment.videoResult = cleanTask;
        }
    }
}
