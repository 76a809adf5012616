package com.belbeza.lucid.mobile.app.database.dao;

import app.util3.IOUtils;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.Entity;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

/**
 * DAO for Entity including methods for querying information about Entities.
 */
public class EntityDaoImpl extends BaseDaoImpl<Entity, Integer> implements EntityDao {

	/**
	 * The table name and column mapping come from the supplied config rather than from annotations
	 * on Entity.
	 */
	public EntityDaoImpl (ConnectionSource connectionSource, DatabaseTableConfig<Entity> config)
			throws SQLException
	{
		super(connectionSource, config);
	}

	/**
	 * The mapping is read from the annotations on the entity class.
	 */
	public EntityDaoImpl (ConnectionSource connectionSource, Class<Entity> entityClass)
			throws SQLException
	{
		super(connectionSource, entityClass);
	}

	/**
	 * Get entities with a provided name
	 *
	 * @param name Entity name
	 * @return List of entities
	 */
	@Override
	public List<Entity> getByName (String name) {

		try {
			QueryBuilder<Entity, Integer> qb = this.queryBuilder();
			Where<Entity, Integer> where = qb.where();
			where.eq("name", name);

			PreparedQuery<Entity> select = qb.prepare();
			return this.query(select);
		}
		catch (SQLException e) {
			// Failures are rethrown unchecked as DataAccessException, so callers need not declare
			// SQLException.
			throw new DataAccessException(e.getMessage(), e);
		}
	}


	/**
	 * Get a list of all entities.
	 *
	 * @return List of entities
	 */
	@Override
	public List<Entity> getEntities () {
		try {
			return this.queryForAll();
		}
		catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}


	/**
	 * Get list of Entities from supplied IDs
	 *
	 * @param ids Entity IDs
	 * @return List of entities
	 */
	@Override
	public List<Entity> getEntities (Set<Integer> ids) {
		try {
			QueryBuilder<Entity, Integer> qb = this.queryBuilder();
			// This matches rows whose _id is in the set. Without an ORDER BY, the result order is
			// not tied to the set's order.
			Where<Entity, Integer> where = qb.where();
			where.in("_id", ids);

			PreparedQuery<Entity> select = qb.prepare();
			return this.query(select);
		}
		catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}


	/**
	 * Get entities by a set of IDs and type
	 *
	 * @param ids Entity IDs
	 * @param type Entity type
	 * @return List of entities
	 */
	@Override
	public List<Entity> getEntities (Set<Integer> ids, byte type) {
		try {
			QueryBuilder<Entity, Integer> qb = this.queryBuilder();
			// Both conditions must hold: _id is in ids and entity_type equals type.
			Where<Entity, Integer> where = qb.where();

			where.in("_id", ids)
					.and()
					.eq("entity_type", type);

			PreparedQuery<Entity> select = qb.prepare();
			return this.query(select);
		}
		catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}


	/**
	 * Get entities inheriting from the supplied parent.
	 *
	 * @param parentId Parent Entity ID
	 * @return List of entities
	 */
	@Override
	public List<Entity> getEntitiesByParentId (Integer parentId) {

		try {
			QueryBuilder<Entity, Integer> qb = this.queryBuilder();
			Where<Entity, Integer> where = qb.where();
			where.eq("parent_id", parentId);

			PreparedQuery<Entity> select = qb.prepare();
			return this.query(select);
		}
		catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}


	/**
	 * Get Entity with the supplied ID
	 *
	 * @param id Entity ID
	 * @return Entity
	 */
	@Override
	public Entity getEntity (int id) {

		try {
			// queryForId returns null when no row has this id.
			return this.queryForId(id);
		}
		catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}


	/**
	 * Get a list of Entity IDs in the dataset
	 *
	 * @return List of Entity IDs
	 */
	@Override
	public List<Integer> getEntityIds () throws SQLException {
		// Unlike the lookups above that return whole entities, the ID and column lookups pass
		// SQLException straight to the caller.
		List<Integer> entityIds = null;
		GenericRawResults<Integer> entityIdResults = null;

		try {
			QueryBuilder<Entity, Integer> qb = this.queryBuilder();
			// Only _id is selected, so IntRowMapper turns each one-column row into an Integer and
			// no full Entity is built.
			qb.selectColumns("_id");

			entityIdResults = this.queryRaw(qb.prepareStatementString(), new IntRowMapper());
			entityIds = entityIdResults.getResults();
		}
		finally {
			// This runs on every exit path, so the raw-results cursor is released even when
			// getResults throws.
			IOUtils.closeQuietly(entityIdResults);
		}

		return entityIds;
	}


	/**
	 * Get a list of Entity IDs with this fact sheet
	 *
	 * @param factSheet Fact sheet path suffix
	 * @return List of Entity IDs
	 * @throws SQLException
	 */
	@Override
	public List<Integer> getEntityIdsByFactSheetPath (String factSheet) throws SQLException {
		List<Integer> entityIds = null;
		GenericRawResults<Integer> entityIdResults = null;

		try {
			QueryBuilder<Entity, Integer> qb = this.queryBuilder();
			qb.selectColumns("_id");

			// factSheet must not be null, or concat throws NullPointerException. The leading %
			// makes this a suffix match, e.g. "x.htm" matches "sheets/x.htm". Any % or _ inside
			// factSheet also acts as a wildcard.
			Where<Entity, Integer> where = qb.where();
			where.like("fact_sheet_path", "%".concat(factSheet));

			entityIdResults = this.queryRaw(qb.prepareStatementString(), new IntRowMapper());
			entityIds = entityIdResults.getResults();
		}
		finally {
			IOUtils.closeQuietly(entityIdResults);
		}

		return entityIds;
	}


	/**
	 * Get a list of Entity IDs by parent ID
	 *
	 * @param parentId Parent ID
	 * @return List of Entity IDs
	 * @throws SQLException
	 */
	@Override
	public List<Integer> getEntityIdsByParentId (Integer parentId) throws SQLException {
		List<Integer> entityIds = null;
		GenericRawResults<Integer> entityIdResults = null;

		try {
			QueryBuilder<Entity, Integer> qb = this.queryBuilder();
			qb.selectColumns("_id");

			Where<Entity, Integer> where = qb.where();
			where.eq("parent_id", parentId);

			entityIdResults = this.queryRaw(qb.prepareStatementString(), new IntRowMapper());
			entityIds = entityIdResults.getResults();
		}
		finally {
			IOUtils.closeQuietly(entityIdResults);
		}

		return entityIds;
	}


	/**
	 * Get a list of Entity IDs by entity type
	 *
	 * @param type Entity Type
	 * @return List of Entity IDs
	 * @throws SQLException
	 */
	@Override
	public List<Integer> getEntityIdsByType (byte type) throws SQLException {
		List<Integer> entityIds = null;
		GenericRawResults<Integer> entityIdResults = null;

		try {
			QueryBuilder<Entity, Integer> qb = this.queryBuilder();
			qb.selectColumns("_id");

			Where<Entity, Integer> where = qb.where();
			where.eq("entity_type", type);

			entityIdResults = this.queryRaw(qb.prepareStatementString(), new IntRowMapper());
			entityIds = entityIdResults.getResults();
		}
		finally {
			IOUtils.closeQuietly(entityIdResults);
		}

		return entityIds;
	}


	/**
	 * Get name for Entity with the provided ID
	 *
	 * @param id Entity ID
	 * @return Entity name
	 * @throws SQLException
	 */
	@Override
	public String getEntityName (int id) throws SQLException {
		GenericRawResults<String[]> rawResults = null;

		try {
			QueryBuilder<Entity, Integer> qb = this.queryBuilder();
			qb.selectColumns("name");

			Where<Entity, Integer> where = qb.where();
			where.eq("_id", id);

			// With no row mapper, each row arrives as a String array holding one element per
			// selected column.
			rawResults = this.queryRaw(qb.prepareStatementString());

			String[] result = rawResults.getFirstResult();
			// This returns null when no entity has this id.
			return result != null ? result[0] : null;
		}
		finally {
			IOUtils.closeQuietly(rawResults);
		}
	}


	/**
	 * Get Parent ID for Entity with the provided ID
	 *
	 * @param id Entity ID
	 * @return Parent Entity ID
	 * @throws SQLException
	 */
	@Override
	public int getParentId (int id) throws SQLException {
		GenericRawResults<String[]> rawResults = null;

		try {
			QueryBuilder<Entity, Integer> qb = this.queryBuilder();
			qb.selectColumns("parent_id");

			Where<Entity, Integer> where = qb.where();
			where.eq("_id", id);

			rawResults = this.queryRaw(qb.prepareStatementString());
			// The column comes back as text and is parsed here, so a row with this id must exist.
			return Integer.valueOf(rawResults.getFirstResult()[0]);
		}
		finally {
			IOUtils.closeQuietly(rawResults);
		}
	}
}
