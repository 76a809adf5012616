package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import app.resources2.ResourceIdsLow;

public class SelectionsAdapter$InputViewHolder_ViewBinding implements Unbinder {
  public SelectionsAdapter$InputViewHolder_ViewBinding(SelectionsAdapter$InputViewHolder target,
      View source) {
    target.numericInput = c_2.d(source, ResourceIdsLow.numeric_input, "field 'numericInput'", TextView.class);
    target.checkBox = c_2.d(source, ResourceIdsLow.check_box, "field 'checkBox'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
