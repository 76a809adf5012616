/*
 * Answers lookups on the state table, some as full State entities and others as single columns
 * read through raw queries. Each column lookup renders a query builder to SQL text and runs it
 * raw. It maps the rows to strings or integers, and the raw results are closed in a finally block.
 * Methods that return entities wrap SQLException in the unchecked DataAccessException, while the
 * column lookups declare it and let it propagate.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import app.util3.IOUtils;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.State;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

/**
 * {@link StateDao} implementation
 */
public class StateDaoImpl extends BaseDaoImpl<State, Integer> implements StateDao
{
	// ================================================================================
	// Constructor
	// ================================================================================
	
	public StateDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<State> tableConfig) throws SQLException
	{
		super(connectionSource, tableConfig);
	}
	
	public StateDaoImpl(ConnectionSource connectionSource, Class<State> dataClass) throws SQLException
	{
		super(connectionSource, dataClass);
	}		
	
	// ================================================================================
	// StateDao implementation
	// ================================================================================
	
	@Override
	public State getState(int stateId)
	{
		try
		{
			// Returns null when no state has this id.
			return queryForId(stateId);
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e.getMessage(), e);
		}
	}
	
	@Override
	public String getStateName(int stateId) throws SQLException
	{
		GenericRawResults<String[]> rawResults = null;

		try
		{
			QueryBuilder<State, Integer> queryBuilder = queryBuilder();
			queryBuilder.selectColumns("name");
			// No SelectArg is used here, so the id is written into the SQL text as a literal
			// before queryRaw runs it.
			queryBuilder.where().eq("_id", stateId);
			
			rawResults = queryRaw(queryBuilder.prepareStatementString());
			String[] result = rawResults.getFirstResult();
			
			// getFirstResult yields null when no row matches, so an unknown id gives a null name.
			return result != null ? result[0] : null;
		}
		finally
		{
			IOUtils.closeQuietly(rawResults);
		}
	}
	
	@Override
	public Integer getFeatureId(int stateId) throws SQLException
	{
		GenericRawResults<Integer> rawResults = null;

		try
		{
			QueryBuilder<State, Integer> queryBuilder = queryBuilder();
			queryBuilder.selectColumns("feature_id");
			queryBuilder.where().eq("_id", stateId);
			
			// IntRowMapper turns the single selected column of each row into an Integer.
			rawResults = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());
			// The result is null when the id matches no state.
			return rawResults.getFirstResult();
		}
		finally
		{
			IOUtils.closeQuietly(rawResults);
		}
	}

	@Override
	public List<Integer> getStateIds() throws SQLException
	{
		GenericRawResults<Integer> rawResults = null;

		try
		{
			QueryBuilder<State, Integer> queryBuilder = queryBuilder();
			queryBuilder.selectColumns("_id");
			
			rawResults = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());
			// Holds one id per row of the state table, in the order the database returns them.
			return rawResults.getResults();
		}
		finally
		{
			IOUtils.closeQuietly(rawResults);
		}
	}

	@Override
	public List<Integer> getStateIdsForFeature(int featureId) throws SQLException
	{
		GenericRawResults<Integer> rawResults = null;

		try
		{
			QueryBuilder<State, Integer> queryBuilder = queryBuilder();
			queryBuilder.selectColumns("_id");
			queryBuilder.where().eq("feature_id", featureId);
			
			rawResults = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());
			return rawResults.getResults();
		}
		finally
		{
			IOUtils.closeQuietly(rawResults);
		}
	}
	
	@Override
	public List<State> getStatesForFeature(int featureId)
	{
		try
		{
			QueryBuilder<State, Integer> queryBuilder = queryBuilder();
			// Because no selectColumns call is made, the query returns whole State entities mapped
			// by ORMLite.
			queryBuilder.where().eq("feature_id", featureId);
			
			return query(queryBuilder.prepare());
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e.getMessage(), e);
		}
	}
	
	@Override
	public List<State> getStatesForFeature(int featureId, Set<Integer> stateIds)
	{
		try
		{
			QueryBuilder<State, Integer> queryBuilder = queryBuilder();
			// Builds "feature_id = featureId AND _id IN (stateIds)", so only the listed states of
			// that feature come back. Any ids in the set that belong to other features are
			// dropped.
			Where<State, Integer> where = queryBuilder.where();
			where.eq("feature_id", featureId);
			where.and();
			where.in("_id", stateIds);
			
			return query(queryBuilder.prepare());
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	@Override
	public Boolean hasFactSheet(int stateId) throws SQLException
	{
		GenericRawResults<String[]> rawResults = null;
		
		try
		{
			QueryBuilder<State, Integer> queryBuilder = queryBuilder();
			queryBuilder.selectColumns("has_fact_sheet");
			queryBuilder.where().eq("_id", stateId);
			
			rawResults = queryRaw(queryBuilder.prepareStatementString());
			String[] result = rawResults.getFirstResult();
			
			// The flag is read as text, and only "1" counts as true, so "0" or any other value
			// gives false.
			return "1".equalsIgnoreCase(result[0]);
		}
		finally
		{
			IOUtils.closeQuietly(rawResults);
		}		
	}

	@Override
	public List<Integer> getSiblingStateIds(int stateId) throws SQLException
	{
		GenericRawResults<Integer> rawResults = null;
		
		try
		{
			// The inner query selects the feature_id of the given state and becomes a subquery in
			// the outer IN clause, so everything runs as a single statement.
			QueryBuilder<State, Integer> innerBuilder = queryBuilder();
			innerBuilder.selectColumns("feature_id");
			innerBuilder.where().eq("_id", stateId);

			QueryBuilder<State, Integer> queryBuilder = queryBuilder();
			queryBuilder.selectColumns("_id");
			// The result includes stateId itself. For example, if states 7, 8 and 9 all have
			// feature 3, asking for state 7 gives [7, 8, 9], and an unknown id gives an empty
			// list.
			queryBuilder.where().in("feature_id", innerBuilder);
			
			rawResults = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());
			return rawResults.getResults();
		}
		finally
		{
			IOUtils.closeQuietly(rawResults);
		}		
	}
}
