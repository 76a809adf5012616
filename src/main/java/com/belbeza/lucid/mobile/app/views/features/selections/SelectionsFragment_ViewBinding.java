package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ResourceIdsLow;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectionsFragment_ViewBinding implements Unbinder {
    public SelectionsFragment_ViewBinding(final SelectionsFragment target, final View source) {
        target.mRecyclerView = Utils.findRequiredViewAsType(source, ResourceIdsLow.recyclerView,
                "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
