/*
 * Plays a scan animation for a chat-app cleanup, then hands off to CleanResultActivity2. The
 * launching intent supplies the total cleaned size and a source string. The source picks the title
 * and colors here, and later the source tag and result-type extras for the result page. The result
 * page opens when the animation finishes or when back is pressed. If the required permissions are
 * missing, the screen closes before any views are built.
 */
package good.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import clean.NotificationTracker;
import clean.PermissionConstants;
import clean.SizeFormatter;
import clean.StorageUtil;

import com.cleanerapp.filesgo.R;

import java.util.Random;

public class ScanAnimActivity extends BaseActivity2 implements View.OnClickListener {
    private long freeStorage;
    private long totalStorage;
    private long totalSize;
    private String fromSource;
    private ImageView backButton;
    private TextView titleView;
    private float progressPercent = 0;
    private float targetProgress = 0;
    private Context appContext;
    private long remainingSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns true, onCreate returns before setContentView, so initViews never runs
        // and animLayout stays null.
        if (exitIfPermissionDenied()) {
            finish();
            return;
        }
        appContext = getApplicationContext();
        setContentView(R.layout.activity_short_video_scan);
        // A missing extra gives a size of 0.
        totalSize = getIntent().getLongExtra("clean_total_size", 0);
        // fromSource must be non-null, because initViews and openResultPage call equals on it. An
        // unknown value keeps the default title and colors and passes no source to the result
        // page.
        fromSource = getIntent().getStringExtra("from_appclean_source");
        initViews();
    }

    private AnimatedScanView animLayout;

    private void initViews() {
        totalStorage = StorageUtil.getTotalStorage();
        freeStorage = StorageUtil.getFreeStorage();
        backButton = (ImageView) findViewById(com.cleanapp.av.R.id.iv_back);
        backButton.setImageResource(com.cleanapp.av.R.drawable.ic_elite_back);
        backButton.setOnClickListener(this);
        LinearLayout titleLayout = (LinearLayout) findViewById(com.cleanapp.av.R.id.title_layout);
        titleView = (TextView) findViewById(com.cleanapp.av.R.id.tv_title);
        titleView.setTextColor(getResources().getColor(com.cleanapp.av.R.color.white));
        animLayout = findViewById(R.id.appclean_anim_layout);
        animLayout.setSize(totalSize);
        animLayout.setAnimFinishCallBack(new AnimatedScanView.AnimFinishCallback() {
            @Override
            public void onFinish() {
                openResultPage();
            }
        });
        String source = getIntent().getStringExtra("key_notification");
        if (!TextUtils.isEmpty(source)) {
            NotificationTracker.track(source);
        }
        // These branches mirror the ones in openResultPage. A new source needs matching entries in
        // both places.
        if (fromSource.equals("from_wechat_clean")) {
            titleView.setText(R.string.string_we_chat_files);
            titleLayout.setBackgroundColor(getResources().getColor(R.color.color_00b455));
            setStatusBarColor2(getResources().getColor(R.color.color_00b455));
            animLayout.setBgColor(getResources().getColor(R.color.color_00b455));
        } else if (fromSource.equals("from_qq_clean")) {
            titleView.setText(R.string.string_qq_files);
            titleLayout.setBackgroundColor(getResources().getColor(R.color.color_4C84FF));
            setStatusBarColor2(getResources().getColor(R.color.color_4C84FF));
            animLayout.setBgColor(getResources().getColor(R.color.color_4C84FF));
        } else if (fromSource.equals("from_whatsapp_clean")) {
            titleView.setText(R.string.string_whatsapp_name);
            titleLayout.setBackgroundColor(getResources().getColor(R.color.color_00b455));
            setStatusBarColor2(getResources().getColor(R.color.color_00b455));
            animLayout.setBgColor(getResources().getColor(R.color.color_00b455));
        } else if (fromSource.equals("from_facebook_clean")) {
            titleView.setText(R.string.string_facebook_name);
            titleLayout.setBackgroundColor(getResources().getColor(R.color.color_4C84FF));
            setStatusBarColor2(getResources().getColor(R.color.color_4C84FF));
            animLayout.setBgColor(getResources().getColor(R.color.color_4C84FF));
        }
        animLayout.start();
    }

    /**
     * 如果本次流程中需要的权限已严格禁止则自动退出
     */
    private boolean exitIfPermissionDenied() {
        // The permission test only runs when the config switch enables it. Otherwise the flow
        // always continues.
        if (com.cleanapp.config.AppConfig.isPermissionCheckEnabled()) {
            if (com.k.permission.PermissionUtils.hasPermissions(this, PermissionConstants.REQUIRED_PERMISSIONS) == false) {
                finish();
                return true;
            }
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        if (backButton == v) {
            onBackPressed();
            return;
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, and the result page is still started
        // afterwards. So back skips the rest of the animation instead of leaving the flow.
        super.onBackPressed();
        openResultPage();
    }

    /**
     * The result is cached in targetProgress, so after the first positive value every later call
     * returns it unchanged. The used percentage is (total - free) / total * 100, or a random
     * 40..79 when the total is unknown. The target is then a random 20..32% of that figure when
     * remainingSize is below 100 or the total is unknown. For example, 64 GB total with 16 GB free
     * gives 75, and a draw of 20 gives 15. Otherwise the remaining-size share is subtracted, and a
     * non-positive result falls back to the random fraction.
     */
    private int computeProgress() {
        if (targetProgress > 0) {
            return (int) targetProgress;
        }
        if (totalStorage <= 0) {
            progressPercent = new Random().nextInt(40) + 40;
        } else {
            // The cast to float comes before the division, so the long values are not divided as
            // integers.
            progressPercent = (float) (totalStorage - freeStorage) / totalStorage * 100;
        }
        if (remainingSize < 100 || totalStorage <= 0) {
            int randPercent = new Random().nextInt(13) + 20;
            targetProgress = progressPercent * randPercent / 100;
        } else {
            targetProgress = progressPercent - (float) (totalStorage - remainingSize) / totalStorage * 100;
        }
        if (targetProgress <= 0) {
            int randPercent = new Random().nextInt(13) + 20;
            targetProgress = progressPercent * randPercent / 100;
        }
        // The value is truncated, not rounded: 15.9 becomes 15.
        return (int) targetProgress;
    }

    private void openResultPage() {
        Intent intent = new Intent(this, CleanResultActivity2.class);
        Bundle bundle = new Bundle();
        // The first two entries of the split size are joined into the title text that
        // CleanResultActivity2 highlights after its prefix.
        String[] splits = SizeFormatter.splitSize(totalSize);
        bundle.putString("commontransition_bottomtitle_text", splits[0] + splits[1]);
        // The percentage is sent as a string because the result page reads it with getString and
        // appends "%内存" to it.
        bundle.putString("commontransition_bottomcontent_text", "" + computeProgress());
        if (fromSource.equals("from_wechat_clean")) {
            // WeChat and QQ are renamed to the page names the result page checks. WhatsApp and
            // Facebook pass their source unchanged, set RESULT_TYPE 511 and no
            // AD_INTERACTION_TYPE.
            bundle.putString("AD_FROM_SOURCE", "WEIXIN_CLEAN_Page");
            intent.putExtra("commontransition_title_text", getResources().getString(R.string.string_we_chat_files));
            intent.putExtra("AD_INTERACTION_TYPE", 508);
            intent.putExtra("RESULT_TYPE", 507);
        } else if (fromSource.equals("from_qq_clean")) {
            bundle.putString("AD_FROM_SOURCE", "QQ_CLEAN_Page");
            intent.putExtra("commontransition_title_text", getResources().getString(R.string.string_qq_files));
            intent.putExtra("AD_INTERACTION_TYPE", 512);
            intent.putExtra("RESULT_TYPE", 511);
        } else if (fromSource.equals("from_whatsapp_clean")) {
            bundle.putString("AD_FROM_SOURCE", "from_whatsapp_clean");
            intent.putExtra("commontransition_title_text", getResources().getString(R.string.string_whatsapp_name));
            intent.putExtra("RESULT_TYPE", 511);
        } else if (fromSource.equals("from_facebook_clean")) {
            bundle.putString("AD_FROM_SOURCE", "from_facebook_clean");
            intent.putExtra("commontransition_title_text", getResources().getString(R.string.string_facebook_name));
            intent.putExtra("RESULT_TYPE", 511);
        }
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing keeps the scan screen off the back stack behind the result page.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // animLayout is null when onCreate returned early for missing permissions.
        if (animLayout != null) {
            animLayout.stop();
        }
    }
}
