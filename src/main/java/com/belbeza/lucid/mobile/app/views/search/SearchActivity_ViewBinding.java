package com.belbeza.lucid.mobile.app.views.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.common.main.core.R;

import butterknife.Unbinder;
import butterknife.b.c_2;

public class SearchActivity_ViewBinding implements Unbinder {
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        target.mSearchToolbar = c_2.d(source, R.id.search_toolbar, "field 'mSearchToolbar'", ViewGroup.class);
        target.mSearchView = c_2.d(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
        target.mBackButton = c_2.d(source, R.id.back_button, "field 'mBackButton'", ImageButton.class);
        target.mOptionsButton = c_2.d(source, R.id.options_button, "field 'mOptionsButton'", ImageButton.class);
        target.mRecyclerView = c_2.d(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
