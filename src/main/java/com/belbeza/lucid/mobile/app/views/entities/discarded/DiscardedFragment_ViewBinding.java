/*
 * Finds the RecyclerView by id in the fragment's inflated view and assigns it to mRecyclerView,
 * throwing if it is missing or of another type; unbind releases nothing.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class DiscardedFragment_ViewBinding implements Unbinder {
  public DiscardedFragment_ViewBinding(DiscardedFragment target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, ResourceIdsLow.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

    @Override
    public void unbind() {
    }
}
