/*
 * Binds the state row holder's five view fields and clears them on unbind. Several field names
 * differ from their view ids: checkBox is the select button, imageLayout is the thumbnail and
 * textIcon is the text media view.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class FeaturesAdapterNew$StateViewHolder_ViewBinding implements Unbinder {
  private FeaturesAdapterNew.StateViewHolder target;

  public FeaturesAdapterNew$StateViewHolder_ViewBinding(FeaturesAdapterNew.StateViewHolder target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, ResourceIdsLow.selectButton, "field 'checkBox'", ImageView.class);
    // The thumbnail id is bound as a ViewGroup that contains the image.
    target.imageLayout = Utils.findRequiredViewAsType(source, ResourceIdsLow.thumbnail, "field 'imageLayout'", ViewGroup.class);
    target.imageView = Utils.findRequiredViewAsType(source, ResourceIdsLow.imageView, "field 'imageView'", ImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, ResourceIdsLow.itemName, "field 'itemName'", TextView.class);
    target.textIcon = Utils.findRequiredViewAsType(source, ResourceIdsLow.text_media, "field 'textIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeaturesAdapterNew.StateViewHolder target = this.target;
    this.target = null;

    target.checkBox = null;
    target.imageLayout = null;
    target.imageView = null;
    target.itemName = null;
    target.textIcon = null;
  }
}
