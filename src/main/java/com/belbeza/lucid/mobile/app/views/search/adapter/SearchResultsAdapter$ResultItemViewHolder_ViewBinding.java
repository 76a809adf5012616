package com.belbeza.lucid.mobile.app.views.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

/**
 * Binds the views of a {@link SearchResultsAdapter.ResultItemViewHolder}.
 */
public class SearchResultsAdapter$ResultItemViewHolder_ViewBinding implements Unbinder {

    public SearchResultsAdapter$ResultItemViewHolder_ViewBinding(final @NonNull SearchResultsAdapter.ResultItemViewHolder itemView,
                                       final @NonNull View view) {
        itemView.itemName = Utils.findRequiredViewAsType(view, ResourceIdsLow.itemName, "field 'itemName'", TextView.class);
        itemView.matchCount = Utils.findRequiredViewAsType(view, ResourceIdsLow.matchCount, "field 'matchCount'", TextView.class);
        itemView.imageLayout = Utils.findRequiredViewAsType(view, ResourceIdsLow.imageLayout, "field 'imageLayout'", ViewGroup.class);
        itemView.imageView = Utils.findRequiredViewAsType(view, ResourceIdsLow.imageView, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {

    }
}
