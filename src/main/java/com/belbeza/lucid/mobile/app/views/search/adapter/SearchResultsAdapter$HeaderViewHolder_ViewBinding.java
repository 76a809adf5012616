package com.belbeza.lucid.mobile.app.views.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources2.ResourceIdsLow;

/**
 * Binds the views of a {@link SearchResultsAdapter.HeaderViewHolder}.
 */
public class SearchResultsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {

    public SearchResultsAdapter$HeaderViewHolder_ViewBinding(final @NonNull SearchResultsAdapter.HeaderViewHolder itemView,
                                   final @NonNull View view) {
        itemView.searchTerm = Utils.findRequiredViewAsType(view, ResourceIdsLow.searchTerm, "field 'searchTerm'", TextView.class);
        itemView.skippedWords = Utils.findRequiredViewAsType(view, ResourceIdsLow.skippedWords, "field 'skippedWords'", TextView.class);
        itemView.resultsCount = Utils.findRequiredViewAsType(view, ResourceIdsLow.resultsCount, "field 'resultsCount'", TextView.class);
    }

    @Override
    public void unbind() {

    }
}
