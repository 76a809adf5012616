/*
 * Holder for a numeric input row: a text view for the value and a check box image, filled by its
 * binding class.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.resources2.ResourceIdsLow;

class SelectionsAdapter$InputViewHolder extends SelectionsStub {
  @BindView(ResourceIdsLow.numeric_input)
  TextView numericInput;

  @BindView(ResourceIdsLow.check_box)
  ImageView checkBox;
}
