package app.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewListener {

    void onPageStarted2(WebView view, String url, Bitmap icon);

    void onPageFinished2(WebView view, String url);

}
