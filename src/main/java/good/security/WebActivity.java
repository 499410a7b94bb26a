/*
 * Shows the URL from the intent's url extra in a WebView and finishes at once if the extra is
 * empty. Links clicked inside stay in this WebView, and the back key walks the page history before
 * leaving. On every start the activity re-attaches itself to the AdManager3 singleton.
 */
package good.security;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import clean.AdManager3;

import com.cleanapp.av.R;

public class WebActivity extends BaseActivity2 {
    private WebView webView;
    private boolean debugMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below API 23 the light status bar flag is unavailable, so a gray bar keeps the white
        // icons readable. From API 23 the bar turns white with dark icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.darker_gray));
        } else {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(com.cleanerapp.filesgo.R.layout.activity_web);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = findViewById(com.cleanerapp.filesgo.R.id.webview);
        setupWebViewClient();
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                if (debugMode) {
                    Log.d("WebActivity", ":url " );
                }
                webView.loadUrl(url);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Detach is called before attach on each start, including when the user returns from
        // another screen.
        AdManager3.getInstance().detach();
        AdManager3.getInstance().attach(this);
    }

    private void setupWebViewClient() {
        if (webView == null) {
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                view.loadUrl(url);
                return true;
            }
        });
    }

    /** Back walks the page history first and leaves only from the first page. */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
