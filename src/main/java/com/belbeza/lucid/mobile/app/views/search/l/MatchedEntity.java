/*
 * Holds one search hit: an entity id, a count given at construction, and a list of (term, match
 * count) pairs added one by one with addMatch.
 */
package com.belbeza.lucid.mobile.app.views.search.l;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class MatchedEntity {
	private final int entityId;

	private final int count;

	/**
	 * Pairs are kept in the order addMatch is called; duplicates of a term are not merged.
	 */
	private List<Pair<String, Integer>> matches = new ArrayList<>();

	public MatchedEntity(int entityId, int count) {
		this.entityId = entityId;
		this.count = count;
	}

	public void addMatch(String term, int matchCount) {
		matches.add(Pair.create(term, matchCount));
	}

	public int getCount() {
		return count;
	}

	public int getEntityId() {
		return entityId;
	}

	/**
	 * Counts terms that had a hit at all, not total hits: pairs ("a",3), ("b",0), ("c",1) give 2.
	 */
	public int getMatchedCount() {
		int matched = 0;
		for (Pair<String, Integer> item : matches) {
			if (item.second > 0) {
				matched++;
			}
		}
		return matched;
	}

	public List<Pair<String, Integer>> getMatches() {
		return matches;
	}

	@Override
	public String toString() {
		String s = "entityId=" + getEntityId();
		s += ",count=" + getCount();
		return "SearchResult[" + s + "]";
	}
}
