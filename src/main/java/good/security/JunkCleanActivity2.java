package good.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import clean.CleanManager;
import clean.SizeFormatter;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.util.List;

/**
 * The cleaning page. Opened from the junk list it deletes the checked files of the groups the
 * list handed to CleanManager; opened from a chat-app page (FORM_WEIXIN_PAGE, FORM_QQ_PAGE) the
 * files are already gone and junk_size is what was freed. Then it opens the result page with the
 * freed size.
 */
public class JunkCleanActivity2 extends BaseActivity2 {

    private TextView statusText;
    private boolean deepClean;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean2);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.junk_files);
        statusText = (TextView) findViewById(R.id.junk_clean_status);
        Intent intent = getIntent();
        String sizeText = intent.getStringExtra("rubbish_clean_text_size");
        if (sizeText != null) {
            ((TextView) findViewById(R.id.junk_clean_size)).setText(sizeText);
        }
        deepClean = intent.getBooleanExtra("key_extra_is_deep_clean", false);
        final boolean fromChatPage = intent.getBooleanExtra("FORM_WEIXIN_PAGE", false)
                || intent.getBooleanExtra("FORM_QQ_PAGE", false);
        final long chatFreed = intent.getLongExtra("junk_size", 0L);
        final List<ListGroupItemForRubbish> groups = CleanManager.getCleanGroups();
        final Context context = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                long freed = chatFreed;
                if (!fromChatPage) {
                    freed = 0;
                    if (groups != null) {
                        freed = CleanManager.getInstance().cleanCheckedItems(context, groups);
                    }
                    CleanManager.clearCleanGroups();
                }
                final long size = freed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        openResultPage(size);
                    }
                });
            }
        }, "junk-clean").start();
    }

    private void openResultPage(long freed) {
        if (isFinishing()) {
            return;
        }
        String[] size = SizeFormatter.splitSize(freed);
        statusText.setText(getString(R.string.string_junk_cleaned, size[0] + size[1]));
        // A chat-app page's clean ends on the scan animation and its messaging-app result page.
        boolean qq = getIntent().getBooleanExtra("FORM_QQ_PAGE", false);
        if (qq || getIntent().getBooleanExtra("FORM_WEIXIN_PAGE", false)) {
            startActivity(new Intent(this, ScanAnimActivity.class).putExtra("clean_total_size", freed)
                    .putExtra("from_appclean_source", qq ? "from_qq_clean" : "from_wechat_clean"));
            finish();
            return;
        }
        Intent intent = new Intent(this, CommonTransitionActivity.class);
        intent.putExtra("commontransition_title_text", getString(R.string.junk_files));
        intent.putExtra("commontransition_bottomtitle_text", freed > 0
                ? size[0] + size[1] : getString(R.string.string_optimized));
        intent.putExtra("commontransition_bottomcontent_text", freed > 0
                ? getString(R.string.string_junk_cleaned, size[0] + size[1]) : "");
        intent.putExtra("junk_size", freed);
        intent.putExtra("key_extra_is_deep_clean", deepClean);
        intent.putExtra("RESULT_TYPE", 303);
        intent.putExtra("AD_INTERACTION_TYPE", 700);
        intent.putExtra("AD_FROM_SOURCE", "JunkFilesResultPage");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
