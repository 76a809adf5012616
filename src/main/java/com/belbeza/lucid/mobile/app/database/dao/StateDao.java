/*
 * Declares state lookups keyed by state id or feature id that return whole states or single
 * columns such as the name, the feature id and the fact sheet flag.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.State;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

/**
 * Specialized data access interface for working with states.
 */
public interface StateDao extends Dao<State, Integer>
{
	State getState(int stateId);
	
	String getStateName(int stateId) throws SQLException;
	
	Integer getFeatureId(int stateId) throws SQLException;

	List<Integer> getStateIdsForFeature(int featureId) throws SQLException;

	List<Integer> getStateIds() throws SQLException;

	List<State> getStatesForFeature(int featureId);

	List<State> getStatesForFeature(int featureId, Set<Integer> stateIds);
	
	Boolean hasFactSheet(int stateId) throws SQLException;
	
	/**
	 * Returns the ids of all states that share the given state's feature, including the given
	 * state itself.
	 */
	List<Integer> getSiblingStateIds(int stateId) throws SQLException;
	
}
