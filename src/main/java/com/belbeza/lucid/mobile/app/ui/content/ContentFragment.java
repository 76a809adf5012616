/*
 * Creates its WebView in code, loads the asset page named in its arguments, and passes the
 * WebViewClient callbacks to the host activity only when the host implements the matching
 * interface. isChecked is for the host's back handling: it uses up a back press by stepping back
 * in the page history, and declines once the history is empty.
 */
package com.belbeza.lucid.mobile.app.ui.content;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.callback.Checkable;
import app.callback.UrlOverrideListener;
import app.callback.WebViewListener;
import app.resources2.AppConfig;
import app.util2.AssetHelper;

/**
 * A page of HTML content from the assets (`_content_path`), shown in a WebView. The host activity hears of the
 * page loads (WebViewListener) and may take over links (UrlOverrideListener). Back goes back in the page history
 * first (Checkable).
 */
public class ContentFragment extends Fragment implements Checkable {

    private WebView webView;

    /**
     * The path is kept in the arguments so it survives recreation; onCreateView reads it again
     * each time.
     */
    public static ContentFragment newInstance(String contentPath) {
        Bundle args = new Bundle();
        args.putString("_content_path", contentPath);

        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null until onCreateView has run.
     */
    public WebView getWebView() {
        return webView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new WebView is built every time the view is created, so page history does not outlive
        // the view.
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(AppConfig.isJavaScriptEnabled());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself, which is what happens
                // when the host lacks UrlOverrideListener or declines the URL.
                return getActivity() instanceof UrlOverrideListener
                        && ((UrlOverrideListener) getActivity()).shouldOverrideUrl(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Checked on every call; a detached fragment's getActivity() is null, and
                // instanceof is false for null, so the callback is skipped.
                if (getActivity() instanceof WebViewListener) {
                    ((WebViewListener) getActivity()).onPageLoadStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (getActivity() instanceof WebViewListener) {
                    ((WebViewListener) getActivity()).onPageLoadFinished(view, url);
                }
            }
        });
        webView.loadUrl(AssetHelper.toAssetUrl(getArguments().getString("_content_path")));
        return webView;
    }

    @Override
    public boolean isChecked() {
        // Returns false when there is no earlier page, so the host then handles back itself.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
