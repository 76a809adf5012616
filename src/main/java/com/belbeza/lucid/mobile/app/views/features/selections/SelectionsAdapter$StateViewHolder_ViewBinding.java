/*
 * Fills the name, thumbnail and check box fields of a SelectionsAdapter$StateViewHolder by looking
 * up their ResourceIdsLow ids in the row view source. Every lookup is required and typed, so a row
 * layout that lacks one of these views, or holds another view type there, fails during binding.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class SelectionsAdapter$StateViewHolder_ViewBinding implements Unbinder {
  public SelectionsAdapter$StateViewHolder_ViewBinding(SelectionsAdapter$StateViewHolder target,
      View source) {
    target.itemName = Utils.findRequiredViewAsType(source, ResourceIdsLow.item_name, "field 'itemName'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, ResourceIdsLow.thumbnail, "field 'thumbnail'", ImageView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, ResourceIdsLow.check_box, "field 'checkBox'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
