package com.belbeza.lucid.mobile.app.views.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Unbinder;
import butterknife.b.c_2;

import app.resources2.ResourceIdsLow;

/**
 * Binds the views of a {@link SearchResultsAdapter.ResultItemViewHolder}.
 */
public class SearchResultsAdapter$ResultItemViewHolder_ViewBinding implements Unbinder {

    public SearchResultsAdapter$ResultItemViewHolder_ViewBinding(final @NonNull SearchResultsAdapter.ResultItemViewHolder itemView,
                                       final @NonNull View view) {
        itemView.itemName = c_2.d(view, ResourceIdsLow.itemName, "field 'itemName'", TextView.class);
        itemView.matchCount = c_2.d(view, ResourceIdsLow.matchCount, "field 'matchCount'", TextView.class);
        itemView.imageLayout = c_2.d(view, ResourceIdsLow.imageLayout, "field 'imageLayout'", ViewGroup.class);
        itemView.imageView = c_2.d(view, ResourceIdsLow.imageView, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {

    }
}
