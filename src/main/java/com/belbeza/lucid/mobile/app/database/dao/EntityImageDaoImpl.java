/*
 * Provides ORMLite data access for EntityImage rows, handing connection and table setup straight
 * to BaseDaoImpl and adding one lookup that selects the images whose entity_id column matches a
 * given entity.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.core.model.EntityImage;

import java.sql.SQLException;
import java.util.List;

public class EntityImageDaoImpl extends BaseDaoImpl<EntityImage, Integer> implements EntityImageDao {

	public EntityImageDaoImpl (ConnectionSource connectionSource, DatabaseTableConfig<EntityImage> config)
			throws SQLException
	{
		super(connectionSource, config);
	}

	public EntityImageDaoImpl (ConnectionSource connectionSource, Class<EntityImage> dataClass)
			throws SQLException
	{
		super(connectionSource, dataClass);
	}

	/**
	 * Built without a connection source, so one must be set and the DAO initialized before any
	 * query runs.
	 */
	public EntityImageDaoImpl (Class<EntityImage> dataClass)
			throws SQLException
	{
		super(dataClass);
	}

	/**
	 * Get all images associated with the supplied entity ID
	 *
	 * @param entityId Entity ID
	 * @return List of EntityImage
	 * @throws SQLException
	 */
	@Override
	public List<EntityImage> getImagesForEntity (int entityId) throws SQLException {
		// Returns every matching row, or an empty list when the entity has no images.
		return queryForEq("entity_id", entityId);
	}
}
