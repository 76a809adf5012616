/*
 * Listener given a WebView and a URL that returns a boolean decision about overriding that URL.
 */
package app.callback;

import android.webkit.WebView;

public interface UrlOverrideListener {

    boolean shouldOverrideUrl(WebView view, String url);

}
