/*
 * Opens the URL from the intent's url extra in a plain WebView with JavaScript, DOM storage and
 * file and content access turned on. The page finishes at once when the extra is empty, and the
 * back icon closes it. The back key first walks the page history, and onDestroy detaches and
 * destroys the WebView before the activity goes away.
 */
package good.security;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cleanerapp.filesgo.R;

public class SettingsWebActivity extends BaseActivity2 implements View.OnClickListener {

    private WebView webView;
    private ImageView backButton;
    private ImageView closeButton;
    public String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.white));
        setLightStatusBar(true);
        initViews();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        backButton = (ImageView) findViewById(com.cleanapp.av.R.id.iv_back);
        closeButton = (ImageView) findViewById(com.cleanapp.av.R.id.iv_back);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Settings are applied before the clients are set and before loadUrl, so the first page
        // already loads with them.
        configWebSettings();
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // With a null intent nothing loads, and the page stays open but blank.
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            } else {
                finish();
            }
        }
    }

    private void configWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setGeolocationEnabled(false); // 禁用地理位置
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode lays pages out at their viewport width and
        // fits them to the screen.
        webSettings.setUseWideViewPort(true);

        webSettings.setSupportMultipleWindows(true); // support window.open
        webSettings.supportMultipleWindows();

        webSettings.setAllowFileAccess(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        // Pinning text zoom at 100 percent keeps the font size independent of the system font
        // scale.
        webSettings.setTextZoom(100);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // This setter is guarded by SDK level because it is only available on newer releases.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only a view with the back icon's id finishes the page; clicks on any other view are
        // ignored.
        if (id == com.cleanapp.av.R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is removed from its parent first, then stopped, cleared and destroyed,
            // because destroy must come after it leaves the view hierarchy.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }

        // super.onDestroy runs last, so the activity is still intact while the WebView is torn
        // down.
        super.onDestroy();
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
