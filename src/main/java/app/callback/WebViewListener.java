/*
 * Listener with two hooks: one when a WebView page load starts, with its icon, and one when it
 * finishes.
 */
package app.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewListener {

    void onPageLoadStarted(WebView view, String url, Bitmap icon);

    void onPageLoadFinished(WebView view, String url);

}
