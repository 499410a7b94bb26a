/*
 * Floating panel with a four-column grid of seven tool items, the upload and download rates, and a
 * memory-boost rocket. While attached to a window, it samples TrafficStats once a second. refresh
 * re-reads the labels, restyles the rocket from memory usage, and switches the mobile-data and
 * auto-rotate icons to match system state. Touches no child consumes show the ball and hide the
 * menu through the FloatWindowManager singleton.
 */
package good.security;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clean.FloatAnimationHelper;
import clean.FloatMenuAdapter;
import clean.FloatWindowManager;
import clean.FloatActivityStarter;
import clean.ServiceRunningChecker;
import clean.ResourceUtils;
import clean.SizeFormatter;
import clean.StatsReporter;

import com.airbnb.lottie.LottieAnimationView;
import com.cleanerapp.filesgo.App;
import com.cleanerapp.filesgo.R;
import com.cleanerapp.filesgo.floatwindow.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class FloatMenuView extends FrameLayout {

    private RecyclerView menuRecycler;
    private FloatMenuAdapter menuAdapter;
    private List<MenuItem> menuItems;
    private DirectionTextView uploadText;
    private DirectionTextView downloadText;
    private RelativeLayout rocketLayout;
    private ImageView rocketIcon;
    private ImageView memoryIcon;
    private ImageView topBgView;
    private TextView menuLayerText;
    /**
     * setMenuItems pairs iconRes and labels by index, so both arrays must keep the same length and
     * order; the grid shows the items in this order.
     */
    private int[] iconRes =
            {
                    R.drawable.float_rubbish_icon, R.drawable.float_pic_icon, R.drawable.float_app_manager,
                    R.drawable.float_wechat_icon,
                    R.drawable.float_data_icon_close, R.drawable.float_auto_icon_close,
                    R.drawable.float_screenshot
            };
    private boolean redMode;
    private String[] labels = {
            ResourceUtils.getString(R.string.junk_files), ResourceUtils.getString(com.cleanapp.av.R.string.image_clean),
            ResourceUtils.getString(R.string.string_app_manager), ResourceUtils.getString(R.string.string_we_chat_files),
            ResourceUtils.getString(com.cleanapp.av.R.string.mobile_data), ResourceUtils.getString(com.cleanapp.av.R.string.auto_rotate),
            ResourceUtils.getString(com.cleanapp.av.R.string.float_screenshot)
    };

    private Handler handler = new Handler();
    private TextView uploadLabel;
    private TextView downloadLabel;
    private LottieAnimationView starAnimation;
    private LottieAnimationView circleAnimation;
    /**
     * Byte totals from the previous sample. E.g. a sent total rising from 1,000,000 to 1,051,200
     * between runs shows the formatted size of 51,200 followed by "/s".
     */
    private long lastTx, lastRx;

    /** Shows the bytes the device sent and received in the last second, each second. */
    private final Runnable speedTask = new Runnable() {
        @Override
        public void run() {
            long tx = TrafficStats.getTotalTxBytes();
            long rx = TrafficStats.getTotalRxBytes();
            uploadText.setText(SizeFormatter.formatSize(tx - lastTx) + "/s");
            downloadText.setText(SizeFormatter.formatSize(rx - lastRx) + "/s");
            lastTx = tx;
            lastRx = rx;
            // Reschedules itself every second; only onDetachedFromWindow removes it.
            handler.postDelayed(this, 1000);
        }
    };

    public FloatMenuView(Context context) {
        this(context, null);
    }

    public FloatMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflateViews must run first, because setupRecycler uses menuRecycler and the two speed
        // text views that it finds.
        inflateViews(context);
        setupRecycler(context);
    }

    private void inflateViews(final Context context) {
        View rootView = ResourceUtils.getInflater().inflate(R.layout.float_menu_layout, null);
        menuRecycler = rootView.findViewById(R.id.rv_float_menu);
        uploadText = rootView.findViewById(R.id.tv_float_upload);
        downloadText = rootView.findViewById(R.id.tv_float_download);
        ImageButton settingBtn = rootView.findViewById(R.id.btn_float_setting);
        memoryIcon = rootView.findViewById(R.id.iv_float_memory);
        RelativeLayout rlMenu = rootView.findViewById(R.id.rl_float_menu);
        topBgView = rootView.findViewById(R.id.iv_float_top_bg);
        menuLayerText = rootView.findViewById(R.id.tv_menu_layer);
        starAnimation = rootView.findViewById(R.id.lottie_float_star);
        circleAnimation = rootView.findViewById(R.id.lottie_float_circle);
        rocketLayout = rootView.findViewById(R.id.rl_float_rocket);
        rocketIcon = rootView.findViewById(R.id.iv_rocket);
        uploadLabel = rootView.findViewById(R.id.tv_float_menu_upload);
        downloadLabel = rootView.findViewById(R.id.tv_float_menu_download);

        String upload = context.getString(com.cleanapp.av.R.string.float_upload) + "：";
        uploadLabel.setText(upload);
        String download = context.getString(com.cleanapp.av.R.string.float_download) + "：";
        downloadLabel.setText(download);

        //触摸任意区域展开球并隐藏菜单
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FloatWindowManager windowManager = FloatWindowManager.getInstance();
                windowManager.showBall();
                windowManager.hideMenu();
                // Returning false leaves the event unconsumed. Child views get each touch first,
                // so this fires only for touches that reach the root.
                return false;
            }
        });

        // Both buttons start their screen through FloatActivityStarter with FLAG_ACTIVITY_NEW_TASK
        // and then hide the menu; the boost button also reports a widget_boost event.
        settingBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FloatWindowSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FloatActivityStarter.getInstance().start(context, intent, FloatWindowSettingActivity.class.getName());
                FloatWindowManager.getInstance().hideMenu();
            }
        });
        memoryIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MemoryBoostActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FloatActivityStarter.getInstance().start(context, intent, MemoryBoostActivity.class.getName());
                StatsReporter.report("", "widget", "widget_boost", "");
                FloatWindowManager.getInstance().hideMenu();
            }
        });
        // The empty listener makes the panel clickable, so touches inside it are consumed there
        // and never reach the root listener that closes the menu.
        rlMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        addView(rootView);
    }

    private void setupRecycler(Context context) {
        menuItems = new ArrayList<>();
        setMenuItems(menuItems);
        GridSpacingDecoration decoration = new GridSpacingDecoration
                .SpacingBuilder(context)
                .setColor(com.cleanapp.av.R.color.transparent)
                .setHorizontalSpacing(ResourceUtils.getDimensionPixelSize(com.cleanapp.av.R.dimen.qb_px_10))
                .setVerticalSpacing(ResourceUtils.getDimensionPixelSize(com.cleanapp.av.R.dimen.qb_px_25))
                .setIncludeEdge(true)
                .setShowLastDivider(false)
                .build();

        menuRecycler.addItemDecoration(decoration);
        menuRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        // The adapter gets the same MenuItem objects kept in menuItems; toggleMenuIcon changes
        // those objects and then calls notifyDataSetChanged.
        menuAdapter = new FloatMenuAdapter(context);
        menuAdapter.clearItems();
        menuAdapter.addItems(menuItems);
        menuRecycler.setAdapter(menuAdapter);

        uploadText.setDirection(DirectionTextView.Direction.UP);
        downloadText.setDirection(DirectionTextView.Direction.DOWN);
    }

    private void setMenuItems(List<MenuItem> items) {
        for (int i = 0; i < iconRes.length; i++) {
            final MenuItem menuItem = new MenuItem();
            menuItem.setIconRes(iconRes[i]);
            menuItem.setTitle(labels[i]);
            items.add(menuItem);
        }
    }

    private void updateRocketStyle() {

        // The usage ratio becomes a percentage; e.g. 0.92 gives 92 and the red style, while 0.895
        // gives 89.5 and the blue one.
        float memoryUse =
                StorageUsageCalculator.getUsageRatio(getContext(), 1) * 100;
        // redMode follows the current usage, so the red style shows only while usage is at or
        // above 90 %.
        redMode = memoryUse >= 90;
        if (redMode) {
            menuLayerText.setVisibility(VISIBLE);
            rocketLayout.setBackgroundResource(R.drawable.float_red_rocket_bg);
            rocketIcon.setBackgroundResource(R.drawable.float_red_rocket);
            topBgView.setBackgroundResource(R.drawable.float_menu_top_red_bg);
            memoryIcon.setBackgroundResource(R.drawable.selector_float_menu_rocket_red);
        } else {
            starAnimation.setProgress(0.0f);
            rocketLayout.setBackgroundResource(R.drawable.float_blue_rocket_bg);
            rocketIcon.setBackgroundResource(R.drawable.float_blue_rocket);
            topBgView.setBackgroundResource(R.drawable.float_menu_top_blue_bg);
            memoryIcon.setBackgroundResource(R.drawable.selector_float_menu_rocket_blue);
        }
        // After 500 ms, the red style fades out menuLayerText with the circle animation, and the
        // blue style plays the star animation. redMode is read when the runnable fires, so a
        // refresh in between decides which runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (redMode) {
                    FloatAnimationHelper.getInstance().playFadeOut(menuLayerText, circleAnimation, 500);
                } else {
                    FloatAnimationHelper.getInstance().startStarAnimation(starAnimation, circleAnimation);
                }
            }
        }, 500);
    }

    private void updateDataIcon() {
        if (ServiceRunningChecker.isMobileDataEnabled(App.app)) {
            toggleMenuIcon(R.drawable.float_data_icon_close, R.drawable.float_data_icon);
        } else {
            toggleMenuIcon(R.drawable.float_data_icon, R.drawable.float_data_icon_close);
        }
    }

    private void updateAutoRotateIcon() {
        if (ServiceRunningChecker.isAutoRotateEnabled(App.app)) {
            toggleMenuIcon(R.drawable.float_auto_icon_close, R.drawable.float_auto_icon);
        } else {
            toggleMenuIcon(R.drawable.float_auto_icon, R.drawable.float_auto_icon_close);
        }
    }

    /**
     * Either argument identifies the item, whichever icon it shows now, and the item always ends
     * on the second. E.g. with mobile data on, the data item becomes float_data_icon from either
     * of its two icons.
     */
    private void toggleMenuIcon(int iconCloseRes, int iconOpenRes) {
        for (MenuItem item : menuItems) {
            if (item.getIconRes() == iconCloseRes || item.getIconRes() == iconOpenRes) {
                item.setIconRes(iconOpenRes);
            }
        }
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * The rocket style and the two toggle icons change only when a caller invokes refresh.
     */
    public void refresh() {
        String upload = ResourceUtils.getString(com.cleanapp.av.R.string.float_upload) + "：";
        uploadLabel.setText(upload);
        String download = ResourceUtils.getString(com.cleanapp.av.R.string.float_download) + "：";
        downloadLabel.setText(download);
        updateRocketStyle();
        updateDataIcon();
        updateAutoRotateIcon();
    }

    /** The rates are counted from the moment the menu is shown, and stop when it is taken away. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lastTx = TrafficStats.getTotalTxBytes();
        lastRx = TrafficStats.getTotalRxBytes();
        // Running the task right after seeding the counters shows the first rates at once and
        // starts the one-second loop.
        speedTask.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(speedTask);
    }

    /**
     * Both animation calls go to the adapter's helper and do nothing while the adapter or its
     * helper is missing.
     */
    public void resumeAnimations() {
        if (menuAdapter != null && menuAdapter.getHelper() != null) {
            menuAdapter.getHelper().resume();
        }
    }

    public void pauseAnimations() {
        if (menuAdapter != null && menuAdapter.getHelper() != null) {
            menuAdapter.getHelper().pause();
        }
    }
}
