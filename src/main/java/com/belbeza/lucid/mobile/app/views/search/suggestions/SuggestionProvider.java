/*
 * Serves Android search suggestions as a read-only content provider. onCreate builds a shared URI
 * matcher for the suggest path under the app's authority. query checks the URI and takes the typed
 * text from its last path segment. It then builds a cursor whose rows come from
 * SuggestionRepository via a LIKE pattern. Insert, update and delete all throw.
 */
package com.belbeza.lucid.mobile.app.views.search.suggestions;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.resources2.ResourceIdsHigh;
import app.util3.StringUtils;

import com.belbeza.lucid.mobile.app.views.search.SearchComparators;
import com.belbeza.lucid.mobile.app.views.search.SearchFlags;

import app.log.Logger;

import java.util.List;

public class SuggestionProvider extends ContentProvider {
	/**
	 * Static so it is built once per process; the first onCreate sets it, and query and getType
	 * depend on that having run.
	 */
	private static UriMatcher matcher;

	/**
	 * The column set the search framework reads: row id, display text, second line and intent
	 * data.
	 */
	private static final String[] COLUMNS = { "_id", SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2,
			SearchManager.SUGGEST_COLUMN_INTENT_DATA };

	private static UriMatcher buildUriMatcher(String authority) {
		UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		// Both the bare suggest path and the path with a trailing typed segment map to code 0;
		// anything else yields NO_MATCH.
		uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, 0);
		uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 0);

		return uriMatcher;
	}

	private Cursor buildSuggestionCursor(String query, String[] projection) {
		MatrixCursor cursor = new MatrixCursor(COLUMNS);

		if (StringUtils.isNotEmpty(query)) {
			// The query is turned into a LIKE pattern that matches against both the word and stem
			// columns.
			String pattern = SearchComparators.toLikePattern(query.toLowerCase());

			List<Suggestion> suggestions = SuggestionRepository.findSuggestions(pattern, SearchFlags.getIntOptionL());

			for (Suggestion suggestion : suggestions) {
				/* Skip a single suggestion that only repeats the query */
				if (!suggestion.getWord().equalsIgnoreCase(query) || suggestions.size() > 1) {
					cursor.addRow(toRow(suggestion));
				}
			}
		}

		return cursor;
	}

	private Object[] toRow(Suggestion suggestion) {
		Object[] columns = new Object[SuggestionProvider.COLUMNS.length];

		// The word's hash code serves as the row id, so equal words get equal ids.
		columns[0] = suggestion.getWord().hashCode();
		columns[1] = suggestion.getNormalizedWord();
		// Left empty so no second line is shown.
		columns[2] = "";
		// The raw word is passed as intent data when the user picks the suggestion.
		columns[3] = suggestion.getWord();

		return columns;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		/* Deleting entries not supported */
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		if (matcher.match(uri) == 0) {
			/* Return the custom search suggest MIME type */
			return SearchManager.SUGGEST_MIME_TYPE;
		}
		else {
			throw new IllegalArgumentException("unknown uri: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		/* Insert of a new entry not supported */
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean onCreate() {
		String authority = getContext().getResources().getString(ResourceIdsHigh.searchSuggestAuthority);

		// A provider created later in the same process reuses the matcher built first.
		if (matcher == null) {
			matcher = buildUriMatcher(authority);
		}

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Logger.debug("query, uri: %s", uri);

		String query = null;
		if (matcher.match(uri) == 0) {
			// For .../search_suggest_query/foo the segments are [search_suggest_query, foo], so
			// "foo" is taken; with no trailing segment the query stays null and an empty cursor is
			// returned.
			if (uri.getPathSegments().size() > 1) {
				query = uri.getLastPathSegment();
			}
		}
		else {
			throw new IllegalArgumentException("unknown uri: " + uri);
		}

		if (StringUtils.isNotEmpty(query)) {
			// Lower-casing and trimming here means the repeat check in buildSuggestionCursor
			// compares against the cleaned text.
			query = query.toLowerCase().trim();
		}

		return buildSuggestionCursor(query, projection);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		/* Update of an existing entry not supported */
		throw new UnsupportedOperationException();
	}
}
