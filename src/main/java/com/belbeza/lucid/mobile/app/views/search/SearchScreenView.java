package com.belbeza.lucid.mobile.app.views.search;

import androidx.annotation.NonNull;

import app.ui.base.MvpView;
import com.belbeza.lucid.mobile.app.views.search.l.SearchResult;

/**
 * The search screen as its presenter sees it.
 */
public interface SearchScreenView extends MvpView {

	/**
	 * Displays the search results.
	 * 
	 * @param results The search results.
	 */
	void showSearchResults(@NonNull final SearchResult results);
}
