/*
 * Binds the input row holder's select button, as the field checkBox, and its value text, as
 * numericInput. On unbind it sets both back to null.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class FeaturesAdapterNew$InputViewHolder_ViewBinding implements Unbinder {
  private FeaturesAdapterNew.InputViewHolder target;

  public FeaturesAdapterNew$InputViewHolder_ViewBinding(FeaturesAdapterNew.InputViewHolder target, View source) {
    this.target = target;

    // The field is named checkBox but is bound to the select button view as an ImageView.
    target.checkBox = Utils.findRequiredViewAsType(source, ResourceIdsLow.selectButton, "field 'checkBox'", ImageView.class);
    target.numericInput = Utils.findRequiredViewAsType(source, ResourceIdsLow.valueText, "field 'numericInput'", TextView.class);
  }

  @Override
  public void unbind() {
    FeaturesAdapterNew.InputViewHolder target = this.target;
    this.target = null;

    target.checkBox = null;
    target.numericInput = null;
  }
}
