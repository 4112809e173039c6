/*
 * Runnable that loads a script URL into a web view; JavascriptBridge posts it to the view's
 * handler.
 */
package app.visibility;

import android.webkit.WebView;

public final class UrlLoadTask implements Runnable {

  public final WebView webView;
  public final String script;

  public UrlLoadTask(WebView webView, String script) {
    this.webView = webView;
    this.script = script;
  }

  @Override
  public final void run() {
    webView.loadUrl(script);
  }
}
