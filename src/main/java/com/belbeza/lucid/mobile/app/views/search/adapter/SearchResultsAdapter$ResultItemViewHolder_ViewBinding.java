/*
 * Fills the result row holder's name, match count, image container and image fields by looking
 * each one up by resource id in the given row view, using the same ids as the holder's @BindView
 * annotations.
 */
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

    public SearchResultsAdapter$ResultItemViewHolder_ViewBinding(final @NonNull SearchResultsAdapter.ResultItemViewHolder target,
                                       final @NonNull View source) {
        // Each lookup throws when the view is missing or of another type; the quoted field name
        // only labels that failure.
        target.itemName = Utils.findRequiredViewAsType(source, ResourceIdsLow.itemName, "field 'itemName'", TextView.class);
        target.matchCount = Utils.findRequiredViewAsType(source, ResourceIdsLow.matchCount, "field 'matchCount'", TextView.class);
        // Looked up as a plain ViewGroup because the adapter only changes its visibility.
        target.imageLayout = Utils.findRequiredViewAsType(source, ResourceIdsLow.imageLayout, "field 'imageLayout'", ViewGroup.class);
        target.imageView = Utils.findRequiredViewAsType(source, ResourceIdsLow.imageView, "field 'imageView'", ImageView.class);
    }

    /**
     * Empty, so the references stay set after unbind.
     */
    @Override
    public void unbind() {

    }
}
