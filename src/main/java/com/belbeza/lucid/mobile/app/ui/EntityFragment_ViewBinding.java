/*
 * Binds EntityFragment's annotated view fields by looking up each resource id in the inflated
 * layout and casting the view to the field's type. ButterKnife.bind in EntityFragment.onCreateView
 * builds it, so all seven fields are set before setupWebView and onActivityCreated use them.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class EntityFragment_ViewBinding implements Unbinder {
  public EntityFragment_ViewBinding(EntityFragment target, View source) {
    // Each lookup fails at bind time with the quoted field name when the layout lacks that id or
    // the view has another type.
    target.mScrollView = Utils.findRequiredViewAsType(source, ResourceIdsLow.idScrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mGalleryContainer = Utils.findRequiredViewAsType(source, ResourceIdsLow.idGalleryContainer, "field 'mGalleryContainer'", ViewGroup.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, ResourceIdsLow.idTitleLayout, "field 'mTitleLayout'", ViewGroup.class);
    target.mName = Utils.findRequiredViewAsType(source, ResourceIdsLow.idName, "field 'mName'", TextView.class);
    target.mOtherName = Utils.findRequiredViewAsType(source, ResourceIdsLow.idOtherName, "field 'mOtherName'", TextView.class);
    target.mDiscardedLayout = Utils.findRequiredViewAsType(source, ResourceIdsLow.idDiscardedLayout, "field 'mDiscardedLayout'", ViewGroup.class);
    target.mWebView = Utils.findRequiredViewAsType(source, ResourceIdsLow.idWebView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
  }
}
