/*
 * Fills the header holder's three TextView fields by looking each one up by resource id in the
 * given row view, using the same ids as the holder's @BindView fields; unbind leaves them set.
 */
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

    /**
     * ButterKnife.bind in the holder's constructor finds this class by the holder's binary class
     * name plus _ViewBinding.
     */
    public SearchResultsAdapter$HeaderViewHolder_ViewBinding(final @NonNull SearchResultsAdapter.HeaderViewHolder target,
                                   final @NonNull View source) {
        target.searchTerm = Utils.findRequiredViewAsType(source, ResourceIdsLow.searchTerm, "field 'searchTerm'", TextView.class);
        target.skippedWords = Utils.findRequiredViewAsType(source, ResourceIdsLow.skippedWords, "field 'skippedWords'", TextView.class);
        target.resultsCount = Utils.findRequiredViewAsType(source, ResourceIdsLow.resultsCount, "field 'resultsCount'", TextView.class);
    }

    /**
     * Empty, so the holder keeps its view references after unbinding.
     */
    @Override
    public void unbind() {

    }
}
