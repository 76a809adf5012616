/*
 * Finds the toolbar by id in the activity's content view and assigns it to mToolbar, throwing if
 * it is absent or not a Toolbar; unbind does nothing.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

public class DiscardedActivity_ViewBinding implements Unbinder {
  public DiscardedActivity_ViewBinding(DiscardedActivity target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, ResourceIdsLow.idToolbar, "field 'mToolbar'", Toolbar.class);
  }

    @Override
    public void unbind() {
    }
}
