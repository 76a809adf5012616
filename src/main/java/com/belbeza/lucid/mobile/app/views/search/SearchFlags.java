package com.belbeza.lucid.mobile.app.views.search;

import androidx.annotation.ArrayRes;
import androidx.annotation.BoolRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;

import app.resources2.App;
import app.resources2.FeatureFlags;
import app.resources2.IntegerIds;
import app.resources2.WordListIds;
import app.util.ResourceUtils;

/**
 * Common class for search related options/flags and associated functionality.
 */
public class SearchFlags {

	/**
	 * Created lazily by getInstance. The class keeps no other state, so every instance behaves the
	 * same.
	 */
	private static SearchFlags instance = null;

	/**
	 * Returns <code>true</code> if the resource ID for boolean value is <code>true</code>.
	 *
	 * @param resId The resource ID.
	 * @return <code>true</code> if the resource ID value is <code>true</code>.
	 */
	private boolean hasFlag(@BoolRes final int resId) {
		// The resource is read again on every call; no flag value is cached here.
		return ResourceUtils.getBooleanRes(App.getContext(), resId);
	}

    private int getIntFlag(@IntegerRes final int resId) {
		return ResourceUtils.getIntRes(App.getContext(), resId);
	}

	private String[] getStringArrayFlag(@ArrayRes final int resId) {
		return ResourceUtils.getStringArrayRes(App.getContext(), resId);
	}

	/**
	 * Returns <code>true</code> if search option D is present, otherwise <code>false</code>.
	 *
	 * @return <code>true</code> if search option D is present, otherwise <code>false</code>.
	 */
	public static boolean isSearchOptionD() {
		return getInstance().hasFlag(FeatureFlags.searchOptionD);
	}

	@NonNull
	private static SearchFlags getInstance() {
		// This is not synchronized. Any instance reads the same resources, so which one is kept
		// does not change any result.
		if (instance == null) {
			instance = new SearchFlags();
		}
		return instance;
	}

	/**
	 * Returns <code>true</code> if search option F is present, otherwise <code>false</code>.
	 *
	 * @return <code>true</code> if search option F is present, otherwise <code>false</code>.
	 */
	public static boolean isSearchOptionF() {
		return getInstance().hasFlag(FeatureFlags.searchOptionF);
	}

	/**
	 * Returns the minimum required word length for search.
	 *
	 * @return The minimum required word length for search.
	 */
	public static int getMinWordLength() {
		// In isSkippedWord, query words shorter than this are skipped, including empty tokens
		// produced by repeated spaces.
		return getInstance().getIntFlag(IntegerIds.searchMinWordLength);
	}

    /**
	 * Returns <code>true</code> if search terms are matched as substrings, if disabled all word-boundary matching.
	 *
	 * @return <code>true</code> if search terms are matched as substrings.
	 */
	public static boolean isSubstringMatchEnabled() {
		// This is read once per doSearch, and again on every matchesTerm call.
		return getInstance().hasFlag(FeatureFlags.searchSubstringMatching);
	}

	/**
	 * Returns <code>true</code> if search option I is present, otherwise <code>false</code>.
	 *
	 * @return <code>true</code> if search option I is present, otherwise <code>false</code>.
	 */
	public static boolean isSearchOptionI() {
		return getInstance().hasFlag(FeatureFlags.searchOptionI);
	}

	/**
	 * Returns the currently configured list of skipped words for search.
	 *
	 * @return The skipped words.
	 */
	public static String[] getSkippedWords() {
		// In isSkippedWord, these are compared without regard to case.
		return getInstance().getStringArrayFlag(WordListIds.searchSkippedWords);
	}

	/**
	 * Returns <code>true</code> if search option K is present, otherwise <code>false</code>.
	 *
	 * @return <code>true</code> if search option K is present, otherwise <code>false</code>.
	 */
	public static boolean isSearchOptionK() {
		return getInstance().hasFlag(FeatureFlags.searchOptionK);
	}

	/**
	 * Returns the currently configured int value for L search option.
	 *
	 * @return The int value for L search option.
	 */
	public static int getIntOptionL() {
		return getInstance().getIntFlag(IntegerIds.searchOptionL);
	}
}
