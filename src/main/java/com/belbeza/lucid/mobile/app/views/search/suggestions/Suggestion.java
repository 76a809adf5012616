/*
 * Wraps one suggested word, giving it unchanged or with its first letter capitalised for display.
 */
package com.belbeza.lucid.mobile.app.views.search.suggestions;

import app.util2.HtmlTextUtils;

public class Suggestion {
	private final String word;

	public Suggestion(String word) {
		this.word = word;
	}

	/**
	 * Used for the visible suggestion text, while getWord stays the raw value sent as intent data.
	 */
	public String getNormalizedWord() {
		return HtmlTextUtils.capitalizeFirst(word);
	}

	public String getWord() {
		return word;
	}

	@Override
	public String toString() {
		String s = "word=" + getWord();
		return "Suggestion[" + s + "]";
	}
}
