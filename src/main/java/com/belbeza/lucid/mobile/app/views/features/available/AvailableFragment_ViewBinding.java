package com.belbeza.lucid.mobile.app.views.features.available;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ResourceIdsLow;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AvailableFragment_ViewBinding implements Unbinder {
    public AvailableFragment_ViewBinding(final AvailableFragment target, final View source) {
        target.mRecyclerView = Utils.findRequiredViewAsType(source, ResourceIdsLow.recyclerView,
                "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
