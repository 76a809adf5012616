/*
 * Binds the settings activity's container, toolbar and recycler view fields to their views, looked
 * up by id in a source view.
 */
package com.belbeza.lucid.mobile.app.views.settings;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ResourceIdsLow;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {

	/**
	 * Each lookup throws if the id is missing or the view has the wrong type, naming the field in
	 * the message.
	 */
	public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
		target.mContainer = Utils.findRequiredViewAsType(source, ResourceIdsLow.container, "field 'mContainer'", ViewGroup.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, ResourceIdsLow.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, ResourceIdsLow.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
	}

  /**
   * Leaves the view fields set; nothing is released here.
   */
  @Override
  public void unbind() {
  }
}
