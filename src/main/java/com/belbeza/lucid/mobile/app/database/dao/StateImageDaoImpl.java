/*
 * ORMLite DAO for StateImage rows that adds one lookup of all images of a state.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.core.model.StateImage;

import java.sql.SQLException;
import java.util.List;

public class StateImageDaoImpl extends BaseDaoImpl<StateImage, Integer> implements StateImageDao {

	public StateImageDaoImpl (ConnectionSource connectionSource, DatabaseTableConfig<StateImage> config)
			throws SQLException
	{
		super(connectionSource, config);
	}

	public StateImageDaoImpl (ConnectionSource connectionSource, Class<StateImage> dataClass)
			throws SQLException
	{
		super(connectionSource, dataClass);
	}

	/**
	 * With only the class, ORMLite expects the connection source to be set and the DAO initialized
	 * before any query runs.
	 */
	public StateImageDaoImpl (Class<StateImage> dataClass)
			throws SQLException
	{
		super(dataClass);
	}

	/**
	 * Get all images associated with the supplied state ID
	 *
	 * @param stateId State ID
	 * @return List of StateImage
	 * @throws SQLException
	 */
	@Override
	public List<StateImage> getImagesForState (int stateId) throws SQLException {
		// Equality query on state_id with no order set; a state with no images gives an empty
		// list.
		return queryForEq("state_id", stateId);
	}
}
