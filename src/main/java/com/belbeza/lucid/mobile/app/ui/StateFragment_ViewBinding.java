/*
 * Fills the fragment's five bound view fields from the inflated layout by resource id, checking
 * that each view exists and has the expected type before assigning it. The gallery container,
 * title row, name text, web view wrapper and web view are all required, so a layout missing any of
 * them fails at bind time. unbind does not clear the fields.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class StateFragment_ViewBinding implements Unbinder {
  public StateFragment_ViewBinding(StateFragment target, View source) {
    target.mGalleryContainer = Utils.findRequiredViewAsType(source, ResourceIdsLow.idGalleryContainer, "field 'mGalleryContainer'", ViewGroup.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, ResourceIdsLow.idTitleLayout, "field 'mTitleLayout'", ViewGroup.class);
    target.mName = Utils.findRequiredViewAsType(source, ResourceIdsLow.idName, "field 'mName'", TextView.class);
    target.mWebViewLayout = Utils.findRequiredViewAsType(source, ResourceIdsLow.idWebViewLayout, "field 'mWebViewLayout'", ViewGroup.class);
    target.mWebView = Utils.findRequiredViewAsType(source, ResourceIdsLow.idWebView, "field 'mWebView'", WebView.class);
  }

    @Override
    public void unbind() {
    }
}
