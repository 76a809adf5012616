/*
 * Declares lookups on the search index table: all index rows, every stored word, or only the words
 * that match a pattern.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.SearchIndex;

import java.sql.SQLException;
import java.util.List;

/**
 * Data access interface for search index data
 */
public interface SearchIndexDao extends Dao<SearchIndex, Integer>
{
	List<SearchIndex> getSearchIndices();
	List<String> getWords(String wordPart) throws SQLException;
	List<String> getWords() throws SQLException;
}
