// The exported-webview module's page callback, which TercelWebView's clients forward to (its
// obfuscated names as the module has them).
package org.tercel.libexportedwebview.webview;

import android.graphics.Bitmap;
import android.webkit.JsResult;
import android.webkit.WebView;

public class c {
    /** onJsAlert; false lets the page show its alert. */
    public boolean a(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /** onPageStarted. */
    public void a(WebView view, String url, Bitmap favicon) {
    }

    /** onPageFinished. */
    public void a(WebView view, String url) {
    }

    /** onReceivedError. */
    public void a(WebView view, int errorCode, String description, String failingUrl) {
    }
}
