package com.belbeza.lucid.mobile.app.views.search.l;

public class SearchQuery {
	private final String query;
	private final SearchFilter filter;

	public SearchQuery(String query, SearchFilter filter) {
		this.query = query;
		this.filter = filter;
	}

	public SearchFilter getFilter() {
		return filter;
	}

	public String getQuery() {
		return query;
	}
}
