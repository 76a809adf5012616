/*
 * ORMLite DAO contract for Entity rows keyed by Integer, with lookups by name, id, parent, type
 * and fact-sheet path.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.Entity;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

/**
 * DAO for Entity including methods for querying information about Entities.
 */
public interface EntityDao extends Dao<Entity, Integer> {
	/**
	 * These six entity-returning methods declare no SQLException, so an implementation has to deal
	 * with database errors itself; the id and name lookups after them let SQLException through.
	 */
	List<Entity> getByName (String name);

	List<Entity> getEntities ();

	List<Entity> getEntities (Set<Integer> ids);

	List<Entity> getEntities (Set<Integer> ids, byte type);

	List<Entity> getEntitiesByParentId (Integer parentId);

	Entity getEntity (int id);

	List<Integer> getEntityIds () throws SQLException;

	List<Integer> getEntityIdsByFactSheetPath (String factSheet) throws SQLException;

	List<Integer> getEntityIdsByParentId (Integer parentId) throws SQLException;

	List<Integer> getEntityIdsByType (byte type) throws SQLException;

	String getEntityName (int id) throws SQLException;

	int getParentId (int id) throws SQLException;
}
