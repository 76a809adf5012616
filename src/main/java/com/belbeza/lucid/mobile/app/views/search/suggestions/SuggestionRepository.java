/*
 * Looks up suggestion words in the search index table through ORMLite. It selects distinct words
 * whose word or stem column matches a LIKE pattern, with a row limit. It wraps each row as a
 * Suggestion. An empty pattern returns an empty list without touching the database.
 */
package com.belbeza.lucid.mobile.app.views.search.suggestions;

import app.resources2.App;
import app.util3.CollectionUtils;
import app.util3.StringUtils;

import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.database.dao.SearchIndexDao;

import app.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SuggestionRepository {

	private static DatabaseHelper getDatabaseHelper() {
		return App.getInstance().getDatabaseHelper();
	}

	public static List<Suggestion> findSuggestions(String query, int limit) {
		Logger.debug("getSuggestionsForQuery: %s, limit: %d", query, limit);

		// Null or empty patterns skip the query entirely.
		if (StringUtils.isEmpty(query)) {
			return CollectionUtils.emptyList();
		}

		List<Suggestion> suggestions = new ArrayList<>();

		try {
			SearchIndexDao dao = getDatabaseHelper().getSearchIndexDao();

			QueryBuilder qb = dao.queryBuilder();

			/* Select words from index matching query pattern */
			qb.selectColumns("word");
			// A row matches if either its word or its stem fits the pattern, so inflected forms
			// can suggest their surface word.
			qb.where().like("word", query).or().like("stem", query);
			// Distinct removes duplicate words that appear in several index rows.
			qb.distinct();
			qb.limit((long) limit);

			String sql = qb.prepareStatementString();
			// Only the word column is selected, so the mapper takes the first cell of each row.
			for (String word : dao.queryRaw(sql, new RawRowMapper<String>() {
				@Override
				public String mapRow(String[] columns, String[] row) {
					return row[0];
				}
			}).getResults()) {
				suggestions.add(new Suggestion(word));
				// A second guard on the count; a limit of -1 lets the loop run over every returned
				// row.
				if (limit != -1 && suggestions.size() == limit) {
					Logger.info("reached limit");
					break;
				}
			}
		}
		catch (SQLException e) {
			/* Log exception */
			Logger.error(e, "Exception: %s", e.getMessage());
		}

		Logger.info("suggestions: %s", suggestions);

		return suggestions;
	}
}
