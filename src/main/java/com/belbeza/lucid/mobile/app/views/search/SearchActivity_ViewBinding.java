/*
 * SearchActivity_ViewBinding is a ButterKnife view binder that fills the SearchActivity fields
 * with views found by id under the given root view. It binds the toolbar, search view, back and
 * options buttons, and recycler view. Each lookup is required, so a missing id or a view of the
 * wrong class throws at binding time.
 */
package com.belbeza.lucid.mobile.app.views.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.common.main.core.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        // The quoted string names the target field. Utils adds it to the exception message when
        // the view cannot be found or cast.
        target.mSearchToolbar = Utils.findRequiredViewAsType(source, R.id.search_toolbar, "field 'mSearchToolbar'", ViewGroup.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
        target.mBackButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'mBackButton'", ImageButton.class);
        target.mOptionsButton = Utils.findRequiredViewAsType(source, R.id.options_button, "field 'mOptionsButton'", ImageButton.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
