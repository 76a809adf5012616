/*
 * Binds SelectionsActivity's toolbar: the constructor finds the ResourceIdsLow.toolbar view in
 * source and stores it in mToolbar, failing if it is missing or not a Toolbar.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class SelectionsActivity_ViewBinding implements Unbinder {
  public SelectionsActivity_ViewBinding(SelectionsActivity target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, ResourceIdsLow.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
  }
}
