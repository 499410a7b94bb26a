// The app's exported-webview module: a WebView whose own clients forward page events to the
// browser callback.
package org.tercel.libexportedwebview.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TercelWebView extends WebView {
    private c callback = new c();

    public TercelWebView(Context context) {
        super(context);
    }

    public TercelWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrowserCallback(c callback) {
        this.callback = callback;
    }

    public WebViewClient getTercelWebViewCient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                callback.a(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                callback.a(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                callback.a(view, errorCode, description, failingUrl);
            }
        };
    }

    public WebChromeClient getTercelWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return callback.a(view, url, message, result);
            }
        };
    }
}
