package com.belbeza.lucid.mobile.app.views.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources2.App;
import app.multimap.CountTable;
import app.multimap.HashCountTable;
import app.ui.base.BasePresenter;
import app.util3.StringUtils;

import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.views.search.l.EntityMatch;
import com.belbeza.lucid.mobile.app.views.search.l.MatchedEntity;
import com.belbeza.lucid.mobile.app.views.search.l.SearchQuery;
import com.belbeza.lucid.mobile.app.views.search.l.SearchResult;
import com.belbeza.lucid.mobile.core.model.SearchIndex;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Keeps an in-memory copy of every search index, loaded when a view attaches, and runs each search
 * as a linear scan over that copy.
 */
public class SearchPresenterImpl extends BasePresenter<SearchScreenView> implements SearchPresenter {

	@NonNull
	private List<SearchIndex> indices = new ArrayList<>();
	
	
	@Override
	public void attachView(@NonNull final SearchScreenView view) {
		// The view is attached first, so a load error delivered to showError has a view to report
		// to.
		super.attachView(view);
		
		// refresh the current indices
		refreshIndices();
	}

	/**
	 * Searches for the given query.
	 * 
	 * @param query The query parameters.
	 */
	@Override
	public void search(final @NonNull SearchQuery query) {
		// Both the search and refreshIndices subscribe on Schedulers.single(), which runs tasks
		// one at a time in order. A search submitted after attach therefore sees the loaded
		// indices.
		Timber.d("search: %s", query);

		// show progress while searching
		getView().showProgress(true);

		// invoke the search
		getSubscriptions().add(Observable.just(query)
	            .map(q -> searchLoadedIndices(q))
	            .subscribeOn(Schedulers.single())
	            .observeOn(AndroidSchedulers.mainThread())
	            .subscribe(result -> showResults(result), error -> showError(error)));

	}

	
	/**
	 * Invoke the search function using the loaded indices.
	 *
	 * @param query The search query.
	 */
	@NonNull
	private SearchResult searchLoadedIndices(final @NonNull SearchQuery query) {
		return doSearch(query);
	}

	/**
	 * Performs search for the given search query
	 *
	 * @param query The query.
	 * @return The result.
	 */
	@NonNull
	private SearchResult doSearch(final @NonNull SearchQuery query) {
		Timber.d("doSearch: %s", query);

		// Collects the query words dropped by isSkippedWord so the results header can list them.
		List<String> skippedWords = new ArrayList<String>();

		// get the words from the query, ignoring case
		String[] words = query.getQuery().toLowerCase().split(" ");

		// if query contains a - then words starting with the - are sorted
		// after the other words, as these are the words we are looking to exclude
		if (query.getQuery().indexOf('-') != -1) {
			// Excluded words must be processed last: an excluded word sets an entity's count to 0,
			// and a positive word handled afterwards would add to it again.
			Arrays.sort(words, SearchComparators.negatedWordsLast());
		}

		// This includes every token, even empty ones from repeated spaces; skipped and negated
		// words are subtracted later to give termCount.
		int wordCount = words.length;

		boolean[] patternMatch = new boolean[wordCount];
		int skipCount = 0;
		int negCount = 0;

		// remove too short and skipped words from search consideration
		for (int i = 0; i < wordCount; ++i) {
			String word = words[i];
			if (isSkippedWord(word)) {
				skippedWords.add(word);
				// Blanked rather than removed, so that index i still lines up with
				// patternMatch[i].
				words[i] = "";
				++skipCount;
			} else {
				// check for a wildcard
				if (word.indexOf('*') != -1 || word.indexOf('?') != -1) {
					// The check runs on the word before any leading '-' is stripped, so "-ca*" is
					// an excluded pattern.
					patternMatch[i] = true;
				}
			}
		}

		// use count tables to track the accumulated search results per entity
		CountTable<Integer, String> rootTable = new HashCountTable<>();
		CountTable<Integer, String> entityTable = new HashCountTable<>();
		CountTable<Integer, String> wordTable = new HashCountTable<>();

		// get the search configuration - substring, or word boundary
		boolean substringMatching = SearchFlags.isSubstringMatchEnabled();
		
		// now iterate over every word and accumulate the entity score
		for (int i = 0; i < wordCount; ++i) {
			String word = words[i];


			Timber.d("word: " + word);

			if (StringUtils.isEmpty(word)) {
				continue;
			}

			// check if the word is an excluded (negative) word
			boolean negativeWord = false;
			if (word.startsWith("-")) {
				negativeWord = true;
				word = word.substring(1);
				++negCount;
			}

			// if the word is a wildcard then we convert it to a regular
			// expression, only do it once and reuse every time
			String likeWord = null;
			if (patternMatch[i]) {
				likeWord = toRegex(word);
				if (!substringMatching) {
					// Anchoring is needed because matchesPattern uses find(); without ^ and $,
					// "cat" would also match inside "bobcat".
					likeWord = "^"+likeWord+"$";
				}
				Timber.d("pattern: " + likeWord);
			}
			
			// search for the word using the pattern if it contains a wildcard
			// or term matching if not

			int indexSize = indices.size();
			for (int j = 0; j < indexSize; ++j) {
				// get an index to examine
				SearchIndex index = indices.get(j);

				// look for our index, if a pattern matches the word; a pattern will match either
				// a substring of words if substring matching is enabled or only exact words - start/end
				// of the string (no substring matching) - if substring matching is disabled
				boolean isIndexMatch = false;
				if (patternMatch[i]) {
					isIndexMatch = matchesPattern(likeWord, index.getWord());
				} else {
					isIndexMatch = matchesTerm(word, index.getWord());
				}

				// if we have found a matching index then we will consider the
				// matches from it
				if (isIndexMatch) {

					// parse out the matches, add or update the matched entities
					// and their scores
					List<EntityMatch> matches = SearchComparators.parseMatches(index.getMatches());
					for (EntityMatch entityMatch : matches) {

						// skip this entity if we are excluding discarded entities
						if (query.getFilter().isExcludeDiscarded()
								&& !isEntityAllowed(entityMatch.getEntityId())) {
							Timber.d("skipping discarded entity: %d", entityMatch.getEntityId());
							continue;
						}
						
						Integer entityId = entityMatch.getEntityId();
						// Because excluded words come last, this zero is final, and the entity is
						// dropped when results are gathered. In wordTable, each query word counts
						// once per entity, however many index words it matched.
						if (negativeWord) {
							// set the root table entry to 0 for entities matching an excluded word
							rootTable.set(entityId, "_count", 0);
							
						} else {

							// increase the entity count for the word
							rootTable.add(entityId, "_count", entityMatch.getCount());

							// keep track of the exact words that match
							entityTable.add(entityMatch.getEntityId(), index.getWord(),
										 entityMatch.getCount());

							// track the words matched per entity, to easily retrieve the number of
							// words that match for an entity (for full text matching)							
							wordTable.set(entityMatch.getEntityId(), word, 1);
						}
					}

					// if we are not using a pattern and we are using word-boundary matching then we can stop as we have found
					// a matching word in one index; otherwise keep looking for further matches, stopping when there are no
					// more indices to search
					if (!(patternMatch[i] || substringMatching)) {
						// With exact matching, at most one index word can equal the term, so the
						// scan stops at the first hit.
						break;
					}
				}
			}
		}

		// Example: for "red big -cat" with "big" skipped, 3 - 1 - 1 gives 1. A skipped negated
		// word is blanked first, so it counts only in skipCount.
		int termCount = wordCount - skipCount - negCount;

		Timber.d("termCount: " + termCount );

		// accumulate the results for each entity
		List<MatchedEntity> results = new ArrayList<>();
		int fullMatchCount = 0;

		for (int entityId : rootTable.rows()) {

			// entities that matched an excluded (negative) word have a count of 0
			if (rootTable.count(entityId, "_count") == 0) {
				// Entities that only an excluded word touched also appear here, with a count of 0.
				continue;
			}

			// if all words must match then skip entities that don't match every word
			if (wordTable.rowSize(entityId) < termCount && query.getFilter().isMatchAllWords()) {
				continue;
			}

			// rowSize is the number of distinct positive query words matched. Reaching termCount
			// means every term matched.
			if (wordTable.rowSize(entityId) >= termCount) {
				Timber.v("fullMatch: " + entityId);
				fullMatchCount++;
			}

			// get the accumulated match count for the entity
			int rootValue = rootTable.count(entityId, "_count");

			// The sum of counts from every matching index word across all positive terms.
			MatchedEntity matchEntity = new MatchedEntity(entityId, rootValue);

			// add the matched words and their counts
			List<String> sortedWords = entityTable.sortedColumns(entityId, false);

			for (String entityWord : sortedWords) {
				matchEntity.addMatch(entityWord,
						entityTable.count(entityId, entityWord));
			}

			// add the matched entity to the results
			results.add(matchEntity);
		}

		// if we are sorting in the default order then do the custom sort, otherwise
		// sort by entity id
		Collections.sort(results,
				query.getFilter().isDefaultOrder() ? SearchComparators.defaultOrder() :
						SearchComparators.byEntityId());

		// The raw query text, not the lower-cased words, is handed on for the header.
		return new SearchResult(query.getQuery(), termCount, fullMatchCount, results, skippedWords);
	}

	private static DatabaseHelper getDatabase() {
	    return App.getInstance().getDatabaseHelper();
	}

	/**
	 * Loads all search indices.
	 */
	@NonNull
	private List<SearchIndex> loadSearchIndices() {
		List<SearchIndex> indices = new ArrayList<SearchIndex>();
		try {
			indices.addAll(getDatabase().getSearchIndexDao()
							.getSearchIndices());
		} catch (SQLException e) {
			// Rethrown unchecked; inside refreshIndices it reaches showError through the
			// subscriber.
			throw new DataAccessException(e.getMessage(), e);
		}
		return indices;
	}

	/**
	 * Converts a simple wildcard expression (using ? and *) to a regular expression; all other
	 * characters are matched literally.
	 *
	 * @param wordExpr The word expression.
	 * @return The regular expression.
	 */
	@NonNull
	private String toRegex(@NonNull final String wordExpr) {
		// Example: "ca*t" becomes "\Qca\E[\d\S]*\Qt\E". '*' matches any run of non-whitespace
		// characters, and '?' matches zero or one of any character.
		return Pattern.quote(wordExpr)
				.replace("*", "\\E[\\d\\S]*\\Q")
				.replace("?", "\\E.?\\Q");
	}

	/**
	 * Returns <code>true</code> if the given entity is not discarded.
	 *
	 * @param entityId The entity.
	 * @return <code>true</code> if the entity is allowed.
	 */
	private boolean isEntityAllowed(@NonNull final int entityId) {
		return App.getInstance().getKeyMatcher().isEntityInMatched(entityId);
	}

	/**
	 * Returns <code>true</code> if the term matches the word. If substring matching is enabled this is <code>true</code>
	 * if the term is a substring of the word, or vice versa. If substring matching is disabled then the term and the word
	 * must be equal.
	 *
	 * @param term The term.
	 * @param word The word.
	 * @return <code>true</code> if the word matches the word taking the current matching configuration into account.
	 */
	private boolean matchesTerm(@NonNull final String term, @NonNull final String word) {
		boolean substringMatch = SearchFlags.isSubstringMatchEnabled();
		if (substringMatch) {
			// Containment is checked in both directions, so the term "cats" matches the index word
			// "cat", and "cat" matches "category".
			return term.contains(word) || (word != null && word.contains(term));
		} else {
			return word != null && word.equals(term);
		}
	}

	/**
	 * Returns <code>true</code> if the given word is a skipped word.
	 *
	 * @param word The word.
	 * @return <code>true</code> if the word is skipped.
	 */
	private boolean isSkippedWord(@NonNull final String word) {
		// words shorter than the minimum length are skipped
		if (word.length() < SearchFlags.getMinWordLength()) {
			// The length check comes first, so empty tokens are treated as skipped words.
			return true;
		}

		for (String test : SearchFlags.getSkippedWords()) {
			if (test.equalsIgnoreCase(word)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns <code>true</code> of the word matches and optional regular expression.
	 * 
	 * @param pattern The optional pattern.
	 * @param word The word.
	 * @return <code>true</code> if the word matches the pattern, if not <code>false</code>.
	 */
	private boolean matchesPattern(@Nullable final String pattern, @NonNull final String word) {
		// find() matches anywhere in the word; whole-word matching depends on the ^ and $ that
		// doSearch adds. The pattern is compiled on every call.
		return word != null && Pattern.compile(pattern).matcher(word).find();
	}
	
	/**
	 * Fetches the current search indices from the database.
	 * 
	 * @return The indices.
	 */
	@NonNull
	private List<SearchIndex> fetchIndices() {
		return loadSearchIndices();
	}
	
	/**
	 * Updates the stored search indices.
	 * 
	 * @param indices The indices.
	 */
	private void setIndices(@NonNull final List<SearchIndex> indices) {
		// The list is updated in place so the field keeps the same instance. This runs on the
		// single scheduler, the thread doSearch reads from.
		this.indices.clear();
		this.indices.addAll(indices);
	}
	
	/**
	 * Shows the search results to the user.
	 * 
	 * @param results The results.
	 */
	private void showResults(final @NonNull SearchResult results) {
		getView().showSearchResults(results);
	}

	private void showError(final @NonNull Throwable e) {
		getView().showError(e.getMessage(), e);
	}
	
	/**
	 * Refreshes the current indices from the database.
	 */
	private void refreshIndices() {
		// No observeOn, so setIndices runs on the single-thread scheduler and never overlaps a
		// search.
		getSubscriptions().add(Observable.fromCallable(() -> fetchIndices())
            .subscribeOn(Schedulers.single())
            .subscribe(indices -> setIndices(indices), this::showError));
	}
}
