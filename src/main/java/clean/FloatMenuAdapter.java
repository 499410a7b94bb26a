/*
 * Binds the floating menu's rows and maps each row position to an action. getItemTitle and the
 * click switch both key on position, so their fixed orders must match: 0 junk files, 1 images, 2
 * app manager, 3 the string_we_chat_files entry, 4 mobile data, 5 auto rotate, 6 screenshot. Most
 * actions start an activity through FloatActivityStarter with FLAG_ACTIVITY_NEW_TASK. Every action
 * hides the menu through FloatWindowManager, and most also report a click to StatsReporter.
 * Positions outside 0 to 6 get an empty title and do nothing on click.
 */
package clean;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cleanerapp.filesgo.R;
import com.cleanerapp.filesgo.floatwindow.bean.MenuItem;

import good.security.ScreenCaptureActivity;
import good.security.RubbishListActivity;
import good.security.ChatFileListActivity;
import good.security.AppManagerActivity;
import good.security.AntivirusActivity;
import good.security.CleanResultActivity;

public class FloatMenuAdapter extends BaseRecyclerAdapter<MenuItem> {

    Context context;
    public FloatMenuContainer helper;

    public FloatMenuAdapter(Context context) {
        this.context = context;
        // The adapter builds its own FloatMenuContainer from the same context and exposes it
        // through the public helper field and getHelper.
        helper = new FloatMenuContainer(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_float_menu_layout;
    }

    @Override
    public void bindItem(BaseViewHolder holder, final int position) {
        LinearLayout ll_float_item = holder.getView(R.id.ll_float_item);

        ImageView iv_float_menu = holder.getView(R.id.iv_float_menu);
        TextView tv_float_menu = holder.getView(R.id.tv_float_menu);

        // The string_we_chat_files row shows its own title and icon only while
        // ServiceRunningChecker reports the service running. Otherwise the slot is relabelled with
        // av_app_name and the float_safe_icon drawable, matching the click branch that opens
        // AntivirusActivity.
        if (ResourceUtils.getString(R.string.string_we_chat_files).equals(getItemTitle(position))) {
            if (ServiceRunningChecker.isServiceRunning(AppContext.getContext())) {
                tv_float_menu.setText(getItemTitle(position));
                iv_float_menu.setBackground(ResourceUtils.getDrawable(items.get(position).getIconRes()));
            } else {
                tv_float_menu.setText(ResourceUtils.getString(com.cleanapp.av.R.string.av_app_name));
                iv_float_menu.setBackground(ResourceUtils.getDrawable(R.drawable.float_safe_icon));
            }
        } else {
            tv_float_menu.setText(getItemTitle(position));
            iv_float_menu.setBackground(ResourceUtils.getDrawable(items.get(position).getIconRes()));
        }

        // The listener captures position at bind time, so the action follows the row's position
        // when it was bound, not the item object.
        ll_float_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(AppContext.getContext(), RubbishListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        FloatActivityStarter.getInstance().start(AppContext.getContext(), intent, RubbishListActivity.class.getName());
                        FloatWindowManager.getInstance().hideMenu();
                        StatsReporter.reportClick("", "widget", "widget_clean", "");
                        break;
                    case 1:
                        // The image shortcut opens ChatFileListActivity only when MediaResultCache
                        // holds a non-empty image result. It first sets that result as
                        // CleanManager's selected result. Otherwise a short toast asks for a new
                        // scan. The menu hides either way.
                        if (MediaResultCache.getInstance().getImageResult() != null && MediaResultCache.getInstance().getImageResult().items.size() > 0) {
                            CleanManager.getInstance().setSelectedResult(MediaResultCache.getInstance().getImageResult());
                            Intent intentImage = new Intent(AppContext.getContext(), ChatFileListActivity.class);
                            intentImage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            FloatActivityStarter.getInstance().start(AppContext.getContext(), intentImage, ChatFileListActivity.class.getName());
                        } else {
                            Toast.makeText(context, "没有扫描到图片数据,请重新启动 " + ResourceUtils.getString(com.cleanapp.av.R.string.string_app_name) + " 进行扫描", Toast.LENGTH_SHORT).show();
                        }
                        FloatWindowManager.getInstance().hideMenu();
                        StatsReporter.reportClick("", "widget", "widget_image", "");
                        break;
                    case 2:
                        Intent intentAppManager = new Intent(AppContext.getContext(), AppManagerActivity.class);
                        intentAppManager.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        FloatActivityStarter.getInstance().start(AppContext.getContext(), intentAppManager, AppManagerActivity.class.getName());
                        FloatWindowManager.getInstance().hideMenu();
                        break;
                    case 3:
                        // This branch mirrors the relabelling in bindItem. With the service
                        // running, the chat result is checked like the image result and opens
                        // CleanResultActivity. Otherwise the slot acts as the antivirus entry and
                        // reports no click.
                        if (ServiceRunningChecker.isServiceRunning(AppContext.getContext())) {
                            if (MediaResultCache.getInstance().getWeChatResult() != null && MediaResultCache.getInstance().getWeChatResult().items.size() > 0) {
                                CleanManager.getInstance().setSelectedResult(MediaResultCache.getInstance().getWeChatResult());
                                Intent intentCheckResult = new Intent(AppContext.getContext(), CleanResultActivity.class);
                                intentCheckResult.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                FloatActivityStarter.getInstance().start(AppContext.getContext(), intentCheckResult, CleanResultActivity.class.getName());
                            } else {
                                Toast.makeText(context, "没有扫描到微信数据，请重新启动 " + ResourceUtils.getString(com.cleanapp.av.R.string.string_app_name) + " 进行扫描", Toast.LENGTH_SHORT).show();
                            }
                            FloatWindowManager.getInstance().hideMenu();
                            StatsReporter.reportClick("", "widget", "widget_wechat", "");
                        } else {
                            Intent intentSecurity = new Intent(AppContext.getContext(), AntivirusActivity.class);
                            intentSecurity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            FloatActivityStarter.getInstance().start(AppContext.getContext(), intentSecurity, AntivirusActivity.class.getName());
                            FloatWindowManager.getInstance().hideMenu();
                        }
                        break;
                    case 4:
                        // The two toggle rows go through ServiceRunningChecker and start no
                        // activity.
                        ServiceRunningChecker.toggleMobileData(context);
                        FloatWindowManager.getInstance().hideMenu();
                        StatsReporter.reportClick("", "widget", "widget_data", "");
                        break;
                    case 5:
                        ServiceRunningChecker.toggleAutoRotate(context);
                        FloatWindowManager.getInstance().hideMenu();
                        StatsReporter.reportClick("", "widget", "widget_auto", "");
                        break;
                    case 6:
                        // recording is set before the menu hides and the capture screen starts.
                        // showBall returns early while this flag is true, so the ball is not
                        // re-added during capture.
                        ScreenRecorder.recording = true;
                        FloatWindowManager.getInstance().hideMenu();
                        Intent intentOpenScreenShot = new Intent(AppContext.getContext(), ScreenCaptureActivity.class);
                        intentOpenScreenShot.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        FloatActivityStarter.getInstance().start(AppContext.getContext(), intentOpenScreenShot, ScreenCaptureActivity.class.getName());
                        StatsReporter.reportClick("", "widget", "Screenshots", "widget");
                        break;
                }

            }
        });
    }


    /**
     * Positions below 0 or above 6 fall to the default and get an empty title. That never equals
     * the string_we_chat_files title, so such rows bind the item's own icon.
     */
    private String getItemTitle(int position) {
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.junk_files);
            case 1:
                return ResourceUtils.getString(com.cleanapp.av.R.string.image_clean);
            case 2:
                return ResourceUtils.getString(R.string.string_app_manager);
            case 3:
                return ResourceUtils.getString(R.string.string_we_chat_files);
            case 4:
                return ResourceUtils.getString(com.cleanapp.av.R.string.mobile_data);
            case 5:
                return ResourceUtils.getString(com.cleanapp.av.R.string.auto_rotate);
            case 6:
                return ResourceUtils.getString(com.cleanapp.av.R.string.float_screenshot);
            default:
                return "";
        }
    }

    public FloatMenuContainer getHelper() {
        return helper;
    }
}
