/*
 * Binds the comments row holder's text field to its view and clears it again on unbind. The holder
 * is kept so that unbind can reach it later.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class FeaturesAdapterNew$CommentsViewHolder_ViewBinding implements Unbinder {
  private FeaturesAdapterNew.CommentsViewHolder target;

  public FeaturesAdapterNew$CommentsViewHolder_ViewBinding(FeaturesAdapterNew.CommentsViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, ResourceIdsLow.commentsText, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    FeaturesAdapterNew.CommentsViewHolder target = this.target;
    this.target = null;

    // Dropping the view reference stops the holder from keeping the row's views.
    target.textView = null;
  }
}
