/*
 * Binds the history row holder's four view fields: the comments layout, the comments text, the
 * item name and the left arrow. It sets them in the constructor and sets them to null on unbind.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class FeaturesAdapterNew$HistoryViewHolder_ViewBinding implements Unbinder {
  private FeaturesAdapterNew.HistoryViewHolder target;

  public FeaturesAdapterNew$HistoryViewHolder_ViewBinding(FeaturesAdapterNew.HistoryViewHolder target, View source) {
    this.target = target;

    // The comments layout is taken only as a ViewGroup, whatever layout class it is.
    target.commentsLayout = Utils.findRequiredViewAsType(source, ResourceIdsLow.commentsLayout, "field 'commentsLayout'", ViewGroup.class);
    target.commentsText = Utils.findRequiredViewAsType(source, ResourceIdsLow.commentsText, "field 'commentsText'", TextView.class);
    target.itemName = Utils.findRequiredViewAsType(source, ResourceIdsLow.itemName, "field 'itemName'", TextView.class);
    target.leftArrow = Utils.findRequiredViewAsType(source, ResourceIdsLow.left_arrow, "field 'leftArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeaturesAdapterNew.HistoryViewHolder target = this.target;
    this.target = null;

    target.commentsLayout = null;
    target.commentsText = null;
    target.itemName = null;
    target.leftArrow = null;
  }
}
