/*
 * Holds a row view without any bound fields or behaviour of its own.
 */
package com.belbeza.lucid.mobile.app.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

  public EmptyViewHolder(View itemView) {
    super(itemView);
  }
}
