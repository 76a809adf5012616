package com.belbeza.lucid.mobile.app.views.search.model;

/**
 * The search options chosen in the bottom menu.
 */
public class SearchOptions {
	private final boolean matchAllWords;

	private final boolean excludeDiscarded;

	private final boolean defaultOrder;

	public SearchOptions(boolean matchAllWords, boolean excludeDiscarded, boolean sortByResultCount) {
		this.matchAllWords = matchAllWords;
		this.excludeDiscarded = excludeDiscarded;
		this.defaultOrder = sortByResultCount;
	}

	public boolean isMatchAllWords() {
		return matchAllWords;
	}

	public boolean isExcludeDiscarded() {
		return excludeDiscarded;
	}

	/** Whether results are sorted by term count and match count (otherwise by entity id). */
	public boolean isDefaultOrder() {
		return defaultOrder;
	}
}
