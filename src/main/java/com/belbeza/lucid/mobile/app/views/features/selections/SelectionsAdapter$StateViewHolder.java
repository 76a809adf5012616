/*
 * Holder for a state row with name, thumbnail and check box views, filled by
 * SelectionsAdapter$StateViewHolder_ViewBinding.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.resources2.ResourceIdsLow;

class SelectionsAdapter$StateViewHolder extends SelectionsStub {
  @BindView(ResourceIdsLow.item_name)
  TextView itemName;

  @BindView(ResourceIdsLow.thumbnail)
  ImageView thumbnail;

  @BindView(ResourceIdsLow.check_box)
  ImageView checkBox;
}
