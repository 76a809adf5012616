package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import app.resources2.ResourceIdsLow;

public class EntityFragment_ViewBinding implements Unbinder {
  public EntityFragment_ViewBinding(EntityFragment target, View source) {
    target.mScrollView = c_2.d(source, ResourceIdsLow.idScrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mGalleryContainer = c_2.d(source, ResourceIdsLow.idGalleryContainer, "field 'mGalleryContainer'", ViewGroup.class);
    target.mTitleLayout = c_2.d(source, ResourceIdsLow.idTitleLayout, "field 'mTitleLayout'", ViewGroup.class);
    target.mName = c_2.d(source, ResourceIdsLow.idName, "field 'mName'", TextView.class);
    target.mOtherName = c_2.d(source, ResourceIdsLow.idOtherName, "field 'mOtherName'", TextView.class);
    target.mDiscardedLayout = c_2.d(source, ResourceIdsLow.idDiscardedLayout, "field 'mDiscardedLayout'", ViewGroup.class);
    target.mWebView = c_2.d(source, ResourceIdsLow.idWebView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
  }
}
