package com.belbeza.lucid.mobile.app.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a row that binds nothing.
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {

    /**
     * Adapters use it for rows that have no per-position data to bind.
     */
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
