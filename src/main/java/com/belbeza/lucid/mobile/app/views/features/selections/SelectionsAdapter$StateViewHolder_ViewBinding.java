package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import app.resources2.ResourceIdsLow;

public class SelectionsAdapter$StateViewHolder_ViewBinding implements Unbinder {
  public SelectionsAdapter$StateViewHolder_ViewBinding(SelectionsAdapter$StateViewHolder target,
      View source) {
    target.itemName = c_2.d(source, ResourceIdsLow.item_name, "field 'itemName'", TextView.class);
    target.thumbnail = c_2.d(source, ResourceIdsLow.thumbnail, "field 'thumbnail'", ImageView.class);
    target.checkBox = c_2.d(source, ResourceIdsLow.check_box, "field 'checkBox'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
