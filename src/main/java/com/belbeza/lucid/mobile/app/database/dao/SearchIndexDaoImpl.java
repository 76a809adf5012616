/*
 * Reads the search index table through ORMLite and returns either whole entities or just the word
 * column as strings. The word lookups select only the word column with the query builder, render
 * that query to SQL text and run it raw. They then copy the first column of each row into a new
 * list. The raw results are passed to closeQuietly in a finally block once the list is built or an
 * exception is thrown.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import app.util3.IOUtils;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.core.model.SearchIndex;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link SearchIndexDao} implementation
 */
public class SearchIndexDaoImpl extends BaseDaoImpl<SearchIndex, Integer> implements SearchIndexDao
{
	// ================================================================================
	// Constructor
	// ================================================================================
	
	public SearchIndexDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<SearchIndex> tableConfig) throws SQLException
	{
		super(connectionSource, tableConfig);
	}
	
	public SearchIndexDaoImpl(ConnectionSource connectionSource, Class<SearchIndex> dataClass) throws SQLException
	{
		super(connectionSource, dataClass);
	}		

	// ================================================================================
	// SearchIndexDao implementation
	// ================================================================================
	
	@Override
	public List<SearchIndex> getSearchIndices()
	{
		try
		{
			// Any SQLException is rethrown as the unchecked DataAccessException with the original
			// kept as cause, whereas the word lookups let SQLException propagate.
			return queryForAll();
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e.getMessage(), e);
		}
	}
	
	@Override
	public List<String> getWords() throws SQLException
	{
		GenericRawResults<String[]> rawResults = null;

		try
		{
			QueryBuilder<SearchIndex, Integer> queryBuilder = queryBuilder();
			queryBuilder.selectColumns("word");
			
			rawResults = queryRaw(queryBuilder.prepareStatementString());
			List<String> words = new ArrayList<String>();
			
			// Each raw row is a String array holding only the selected column, so index 0 is the
			// word.
			for (String[] word : rawResults.getResults())
			{
				words.add(word[0]);
			}

			return words;
		}
		finally
		{
			IOUtils.closeQuietly(rawResults);
		}
	}

	@Override
	public List<String> getWords(String wordPart) throws SQLException
	{
		GenericRawResults<String[]> rawResults = null;

		try
		{
			QueryBuilder<SearchIndex, Integer> queryBuilder = queryBuilder();
			queryBuilder.selectColumns("word");
			// The SelectArg renders as a placeholder, so wordPart is bound as a query parameter
			// rather than spliced into the SQL text.
			queryBuilder.where().like("word", new SelectArg());
			
			// wordPart is used verbatim as the LIKE pattern and callers must supply any wildcards;
			// for example "ab%" matches "abc" but not "cab".
			rawResults = queryRaw(queryBuilder.prepareStatementString(), wordPart);
			List<String> words = new ArrayList<String>();
			
			for (String[] word : rawResults.getResults())
			{
				words.add(word[0]);
			}

			return words;
		}
		finally
		{
			IOUtils.closeQuietly(rawResults);
		}
	}
}
