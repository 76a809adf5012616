/*
 * Fills numericInput and checkBox of a SelectionsAdapter$InputViewHolder from the row view source.
 * Both views are required, so a missing id or a wrong type fails and names the field.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class SelectionsAdapter$InputViewHolder_ViewBinding implements Unbinder {
  public SelectionsAdapter$InputViewHolder_ViewBinding(SelectionsAdapter$InputViewHolder target,
      View source) {
    target.numericInput = Utils.findRequiredViewAsType(source, ResourceIdsLow.numeric_input, "field 'numericInput'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, ResourceIdsLow.check_box, "field 'checkBox'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
