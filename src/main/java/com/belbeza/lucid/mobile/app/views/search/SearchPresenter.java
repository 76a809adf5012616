/*
 * SearchPresenter is the presenter for SearchScreenView and adds a search request to it.
 */
package com.belbeza.lucid.mobile.app.views.search;

import app.ui.base.Presenter;
import com.belbeza.lucid.mobile.app.views.search.l.SearchQuery;

public interface SearchPresenter extends Presenter<SearchScreenView> {

    void search(SearchQuery searchQuery);

}
