/*
 * Resolves the grid cell's container and image views by id from the inflated row and stores them
 * in the holder's fields; findRequiredViewAsType throws if a view is missing or of another type,
 * and unbind releases nothing.
 */
package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class EntitiesGridAdapter$GridViewHolder_ViewBinding implements Unbinder {
  public EntitiesGridAdapter$GridViewHolder_ViewBinding(EntitiesGridAdapter.GridViewHolder target,
      View source) {

    target.imageLayout = Utils.findRequiredViewAsType(source, ResourceIdsLow.imageLayout, "field 'imageLayout'", ViewGroup.class);
    target.imageView = Utils.findRequiredViewAsType(source, ResourceIdsLow.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
