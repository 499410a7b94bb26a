// Stand-in for the Tercel exported-webview SDK (org.tercel.libexportedwebview): the page callback
// that TercelWebView's clients forward to. Obfuscated names as the SDK has them.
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
