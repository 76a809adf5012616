/*
 * Binds WelcomeActivity's views from a root view. The toolbar is optional and may be left null,
 * while the web view and the continue button must be present. Clicks on the continue button pass
 * through a debouncing listener to onViewClicked.
 */
package com.belbeza.lucid.mobile.app.views.welcome;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class WelcomeActivity_ViewBinding implements Unbinder {

    public WelcomeActivity_ViewBinding(final WelcomeActivity target,
                                       View source) {
        target.mToolbar = Utils.findOptionalViewAsType(source, ResourceIdsLow.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, ResourceIdsLow.webView, "field 'mWebView'", WebView.class);

        // A single lookup serves both the click listener and the cast into the mButton field.
        View view = Utils.findRequiredView(source, ResourceIdsLow.continueButton, "field 'mButton' and method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mButton = Utils.castView(view, ResourceIdsLow.continueButton, "field 'mButton'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
