package com.belbeza.lucid.mobile.app.views.features.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.features.adapter.listener.ItemClickListener;

/** A child row (comments, state or numeric input); a click on the row goes to the listener. */
public class ItemViewHolder extends RecyclerView.ViewHolder {

  private ItemClickListener listener;

  public ItemViewHolder(View itemView) {
    super(itemView);
    itemView.setOnClickListener(view -> {
      if (listener != null) {
        listener.onItemClick(getAdapterPosition(), view);
      }
    });
  }

  public void setListener(ItemClickListener listener) {
    this.listener = listener;
  }
}
