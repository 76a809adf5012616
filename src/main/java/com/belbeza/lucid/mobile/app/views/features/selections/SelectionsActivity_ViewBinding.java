package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.b.c_2;

import app.resources2.ResourceIdsLow;

public class SelectionsActivity_ViewBinding implements Unbinder {
  public SelectionsActivity_ViewBinding(SelectionsActivity target, View source) {
    target.mToolbar = c_2.d(source, ResourceIdsLow.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
  }
}
