/*
 * Holder for one feature row in the selections list, keeping references to its layouts, text and
 * images. SelectionsAdapter$FeatureViewHolder_ViewBinding fills the annotated fields, and the
 * constructor only hands the row view to RecyclerView.ViewHolder.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.resources2.ResourceIdsLow;

class SelectionsAdapter$FeatureViewHolder extends RecyclerView.ViewHolder {
  @BindView(ResourceIdsLow.item_layout)
  ViewGroup itemLayout;

  @BindView(ResourceIdsLow.text_media)
  ImageView textMedia;

  @BindView(ResourceIdsLow.item_name)
  TextView itemName;

  @BindView(ResourceIdsLow.thumbnail)
  ImageView thumbnail;

  @BindView(ResourceIdsLow.right_arrow)
  ImageView rightArrow;

  @BindView(ResourceIdsLow.child_layout)
  ViewGroup childLayout;

  protected SelectionsAdapter$FeatureViewHolder(View itemView) {
    super(itemView);
  }
}
