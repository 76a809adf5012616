/*
 * Finds the three views that RemainingFragment marks with @BindView inside a given root view and
 * assigns them to its fields, then sets them back to null on unbind.
 */
package com.belbeza.lucid.mobile.app.views.entities.remaining;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lucid.mobile.lib.app.R;

public class RemainingFragment_ViewBinding implements Unbinder {
  private RemainingFragment target;

  public RemainingFragment_ViewBinding(RemainingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has the
    // wrong type.
    target.mFilterView = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'mFilterView'", ViewGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.entities_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mButtonToolbar = Utils.findRequiredViewAsType(source, R.id.button_toolbar, "field 'mButtonToolbar'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    RemainingFragment target = this.target;
    // Clearing target makes unbind single-use; a second call throws instead of silently nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterView = null;
    target.mRecyclerView = null;
    target.mButtonToolbar = null;
  }
}
