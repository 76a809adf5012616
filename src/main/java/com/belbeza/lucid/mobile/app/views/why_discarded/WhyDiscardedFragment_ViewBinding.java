/*
 * Binds WhyDiscardedFragment's close button, title, web view and progress bar from the dialog's
 * content view, all of them required. Close-button clicks pass through a debouncing listener to
 * onViewClicked. The target and the close button view are kept so that unbind can clear every
 * bound field and the listener.
 */
package com.belbeza.lucid.mobile.app.views.why_discarded;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class WhyDiscardedFragment_ViewBinding implements Unbinder {
    private WhyDiscardedFragment target;
    private View closeButtonView;

    public WhyDiscardedFragment_ViewBinding(final WhyDiscardedFragment target,
                                            View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, ResourceIdsLow.closeButton, "field 'closeButton' and method 'onViewClicked'");
        closeButtonView = view;
        target.closeButton = Utils.castView(view, ResourceIdsLow.closeButton, "field 'closeButton'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, ResourceIdsLow.title, "field 'title'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, ResourceIdsLow.webView, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, ResourceIdsLow.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        WhyDiscardedFragment target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeButton = null;
        target.title = null;
        target.webView = null;
        target.progressBar = null;

        // Removing the listener drops the anonymous listener's captured reference to the fragment.
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
    }
}
