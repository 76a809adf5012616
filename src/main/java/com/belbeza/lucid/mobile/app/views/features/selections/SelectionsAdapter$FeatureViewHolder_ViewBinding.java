package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import app.resources2.ResourceIdsLow;

public class SelectionsAdapter$FeatureViewHolder_ViewBinding implements Unbinder {
  public SelectionsAdapter$FeatureViewHolder_ViewBinding(SelectionsAdapter$FeatureViewHolder target, View source) {
    target.itemLayout = c_2.d(source, ResourceIdsLow.item_layout, "field 'itemLayout'", ViewGroup.class);
    target.textMedia = c_2.d(source, ResourceIdsLow.text_media, "field 'textMedia'", ImageView.class);
    target.itemName = c_2.d(source, ResourceIdsLow.item_name, "field 'itemName'", TextView.class);
    target.thumbnail = c_2.d(source, ResourceIdsLow.thumbnail, "field 'thumbnail'", ImageView.class);
    target.rightArrow = c_2.d(source, ResourceIdsLow.right_arrow, "field 'rightArrow'", ImageView.class);
    target.childLayout = c_2.d(source, ResourceIdsLow.child_layout, "field 'childLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
  }
}
