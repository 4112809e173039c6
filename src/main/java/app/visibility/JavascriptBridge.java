/*
 * Builds a javascript: URL that calls a method on the page's bridge object only if that object is
 * defined, then loads the URL on the view's own thread. Arguments are joined by commas. A null
 * becomes an empty string literal, a non-string uses its toString, a string starting with a brace
 * passes through as raw JSON, and any other string is quoted. For example, setState with
 * foregrounded yields setState("foregrounded") inside the guard.
 */
package app.visibility;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.VisibleForTesting;

import o0.DebugFlags;

/** Helpers for injecting calls into the ad web view. */
public final class JavascriptBridge {

  @VisibleForTesting
  public static void callJavascript(WebView webView, String method, Object... args) {
    if (webView != null) {
      StringBuilder asset = new StringBuilder(128);
      asset.append("javascript: if(window.omidBridge!==undefined){omidBridge.");
      asset.append(method);
      asset.append("(");
      if (args.length > 0) {
        for (Object obj : args) {
          if (obj == null) {
            asset.append('"');
            asset.append('"');
          } else if (!(obj instanceof String)) {
            asset.append(obj);
          } else {
            String str = obj.toString();
            if (str.startsWith("{")) {
              asset.append(str);
            } else {
              asset.append('"');
              asset.append(str);
              asset.append('"');
            }
          }
          asset.append(",");
        }
        // Drops the comma after the last argument.
        asset.setLength(asset.length() - 1);
      }
      asset.append(")}");
      String asset2 = asset.toString();
      Handler handler = webView.getHandler();
      // Loads directly when the view has no handler or the caller is already on its looper;
      // otherwise the load is posted as a UrlLoadTask.
      if (handler == null || Looper.myLooper() == handler.getLooper()) {
        webView.loadUrl(asset2);
      } else {
        handler.post(new UrlLoadTask(webView, asset2));
      }
    } else {
      // A null view is only logged, and only when debug logging is on.
      String message = androidx.activity.a_2.b("The WebView is null for ", method);
      if (DebugFlags.logEnabled && !TextUtils.isEmpty(message)) {
        Log.i("OMIDLIB", message);
      }
    }
  }
}
