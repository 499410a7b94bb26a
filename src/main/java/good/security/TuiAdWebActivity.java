/*
 * Shows the page named by the TUI_A_AD_URL extra in a TercelWebView and reports the load outcome
 * through StatsReporter. The a overloads in AdBrowserCallback share the loadFailed flag. The
 * error-code overload sets it and reports False, and the favicon overload clears it. The
 * two-argument overload then shows either the WebView or the error text, and reports True once
 * while needReport holds.
 */
package good.security;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import clean.StatsReporter;

import com.cleanerapp.filesgo.R;

import org.tercel.libexportedwebview.webview.TercelWebView;

public class TuiAdWebActivity extends BaseActivity2 {

    private TercelWebView webView;
    private TextView errorView;
    private String adType;
    /**
     * Two a overloads write this flag, and the two-argument overload reads it to decide which view
     * is shown.
     */
    private boolean loadFailed = false;
    /**
     * This is true from onCreate until the first True report. Error reports do not clear it, so
     * False can be reported more than once and still be followed by a True report.
     */
    private boolean needReport = false;
    private boolean moneyCatLocation = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_a_layout);
        setStatusBarColor2(getResources().getColor(com.cleanapp.av.R.color.white));
        setLightStatusBar(true);

        TextView title = (TextView) findViewById(com.cleanapp.av.R.id.tv_title);
        ImageView back = (ImageView) findViewById(com.cleanapp.av.R.id.iv_back);
        title.setText(R.string.tui_a_title_hint);

        Intent intent = getIntent();
        String url = intent.getStringExtra("TUI_A_AD_URL");
        adType = intent.getStringExtra("ad_type");
        // This flag chooses the up or down direction value sent with every load report.
        moneyCatLocation = intent.getBooleanExtra("money_cat_location", false);
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        needReport = true;
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (TercelWebView) findViewById(R.id.tui_wv);
        errorView = (TextView) findViewById(R.id.error_tv);
        webView.setWebViewClient(webView.getTercelWebViewCient());
        webView.setWebChromeClient(webView.getTercelWebChromeClient());
        webView.setBrowserCallback(new AdBrowserCallback());
        // 添加Javascript接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes this activity to page scripts under the name android. The interface is only
            // added on API 17 and later.
            webView.addJavascriptInterface(this, "android");
        }
        // 打开支持Java Script
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);
    }

    private class AdBrowserCallback extends org.tercel.libexportedwebview.webview.c {
        @Override
        public boolean a(WebView view, String url, String message, JsResult result) {
            // Confirming the JsResult answers the script's pending dialog at once, with no user
            // input.
            result.confirm();//不让js弹出alert窗口
            return true;
        }

        @Override
        public void a(WebView view, String url, Bitmap favicon) {
            super.a(view, url, favicon);
            // Clears any earlier failure and shows the WebView, so a later two-argument a call
            // shows the page unless the error overload runs in between.
            loadFailed = false;
            errorView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void a(WebView view, String url) {
            super.a(view, url);
            // A true flag here means the error-code overload ran after the last favicon overload,
            // so the error text stays visible.
            if (loadFailed) {
                errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            } else {
                errorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                if (needReport) {
                    needReport = false;
                    String direction = moneyCatLocation ? "up" : "down";
                    // The result value True marks a successful load. adType fills two of the
                    // argument slots.
                    StatsReporter.logEventWithResult(adType, "", adType, "True", direction);
                }
            }
        }

        @Override
        public void a(WebView view, int errorCode, String description, String failingUrl) {
            super.a(view, errorCode, description, failingUrl);
            // The flag is set before the views switch, so the next two-argument a call keeps the
            // error text showing.
            loadFailed = true;
            if (needReport) {
                String direction = moneyCatLocation ? "up" : "down";
                StatsReporter.logEventWithResult(adType, "", adType, "False", direction);
            }
            errorView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
        }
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
