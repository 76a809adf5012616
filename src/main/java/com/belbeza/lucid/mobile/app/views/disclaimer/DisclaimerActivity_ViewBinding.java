/*
 * Wires DisclaimerActivity's views from the given root view: an optional toolbar, a required
 * WebView and a required button. Debounced clicks on the button are forwarded to the activity's
 * onViewClicked. Unbind clears nothing, so the fields and the click listener stay set.
 */
package com.belbeza.lucid.mobile.app.views.disclaimer;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class DisclaimerActivity_ViewBinding implements Unbinder
{
    public DisclaimerActivity_ViewBinding(final DisclaimerActivity target, View view)
    {
        // An optional lookup leaves mToolbar null when the layout lacks a toolbar, which is the
        // case the activity's hasToolbar flag records.
        target.mToolbar = Utils.findOptionalViewAsType(view, ResourceIdsLow.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mWebView = Utils.findRequiredViewAsType(view, ResourceIdsLow.webView, "field 'mWebView'", WebView.class);
        // The view parameter is reassigned to the button here, so the cast and the listener below
        // apply to the button, not the root.
        view = Utils.findRequiredView(view, ResourceIdsLow.disclaimerButton, "field 'mButton' and method 'onViewClicked'");
        target.mButton = Utils.castView(view, ResourceIdsLow.disclaimerButton, "field 'mButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onViewClicked(clicked);
            }
        });
    }

    public void unbind()
    {
    }
}
