/*
 * Binds the fragment's RecyclerView field to its view in the given root view.
 * Utils.findRequiredViewAsType fails with the quoted field description if the view is missing or
 * of another type.
 */
package com.belbeza.lucid.mobile.app.views.features;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ResourceIdsLow;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FeaturesFragment_ViewBinding implements Unbinder {
    public FeaturesFragment_ViewBinding(final FeaturesFragment target, final View source) {
        target.mRecyclerView = Utils.findRequiredViewAsType(source, ResourceIdsLow.recyclerView,
                "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
