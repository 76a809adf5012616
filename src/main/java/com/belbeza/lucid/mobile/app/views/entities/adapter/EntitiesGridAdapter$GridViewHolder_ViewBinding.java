package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import app.resources2.ResourceIdsLow;

public class EntitiesGridAdapter$GridViewHolder_ViewBinding implements Unbinder {
  public EntitiesGridAdapter$GridViewHolder_ViewBinding(EntitiesGridAdapter.GridViewHolder target,
      View source) {

    target.imageLayout = c_2.d(source, ResourceIdsLow.imageLayout, "field 'imageLayout'", ViewGroup.class);
    target.imageView = c_2.d(source, ResourceIdsLow.imageView, "field 'imageView'", ImageView.class);
  }
}
