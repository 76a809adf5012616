/*
 * Carries a finished search: the query, the number of query terms, the number of full matches, the
 * matching entities and the words used.
 */
package com.belbeza.lucid.mobile.app.views.search.l;

import java.util.List;

public class SearchResult {
	private String query;

	private int termCount;

	private int fullMatchCount;

	private List<MatchedEntity> entities;

	private List<String> words;

	public SearchResult(String query, int termCount, int fullMatchCount, List<MatchedEntity> entities, List<String> words) {
		this.query = query;
		this.termCount = termCount;
		this.fullMatchCount = fullMatchCount;
		this.entities = entities;
		this.words = words;
	}

	public String getQuery() {
		return query;
	}

	public List<MatchedEntity> getEntities() {
		return entities;
	}

	public List<String> getWords() {
		return words;
	}

	@Override
	public String toString() {
		return "SearchResults[query=" + query + ",termCount=" + termCount + ",fullMatchCount=" + fullMatchCount + "]";
	}
}
