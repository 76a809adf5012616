/*
 * Bundles a query string with its search options as one value for a search request.
 */
package com.belbeza.lucid.mobile.app.views.search.l;

import com.belbeza.lucid.mobile.app.views.search.model.SearchOptions;

public class SearchQuery {
	private final String query;
	private final SearchOptions filter;

	public SearchQuery(String query, SearchOptions filter) {
		this.query = query;
		this.filter = filter;
	}

	public SearchOptions getFilter() {
		return filter;
	}

	public String getQuery() {
		return query;
	}
}
