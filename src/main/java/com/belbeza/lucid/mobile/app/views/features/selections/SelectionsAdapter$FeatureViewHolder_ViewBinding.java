/*
 * Fills the six fields of a SelectionsAdapter$FeatureViewHolder by looking up each id in the row
 * view source and checking its type. Every lookup is required, so a missing view or a wrong type
 * fails with a message naming the field from the description string, such as field 'itemName'.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class SelectionsAdapter$FeatureViewHolder_ViewBinding implements Unbinder {
  public SelectionsAdapter$FeatureViewHolder_ViewBinding(SelectionsAdapter$FeatureViewHolder target, View source) {
    target.itemLayout = Utils.findRequiredViewAsType(source, ResourceIdsLow.item_layout, "field 'itemLayout'", ViewGroup.class);
    target.textMedia = Utils.findRequiredViewAsType(source, ResourceIdsLow.text_media, "field 'textMedia'", ImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, ResourceIdsLow.item_name, "field 'itemName'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, ResourceIdsLow.thumbnail, "field 'thumbnail'", ImageView.class);
    target.rightArrow = Utils.findRequiredViewAsType(source, ResourceIdsLow.right_arrow, "field 'rightArrow'", ImageView.class);
    target.childLayout = Utils.findRequiredViewAsType(source, ResourceIdsLow.child_layout, "field 'childLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
  }
}
