package com.belbeza.lucid.mobile.app.views.features.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.features.adapter.listener.ItemButtonClickListener;

/** A group row (feature, group or history); a click on the row goes to the listener. */
public class ButtonViewHolder extends RecyclerView.ViewHolder {

  private ItemButtonClickListener listener;

  public ButtonViewHolder(View itemView) {
    super(itemView);
    itemView.setOnClickListener(view -> {
      if (listener != null) {
        listener.onItemButtonClick(getAdapterPosition(), view);
      }
    });
  }

  public void setListener(ItemButtonClickListener listener) {
    this.listener = listener;
  }
}
