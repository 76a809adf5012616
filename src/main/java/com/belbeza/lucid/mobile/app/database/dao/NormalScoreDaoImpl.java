package com.belbeza.lucid.mobile.app.database.dao;

import app.multimap.HashListMultimap;
import app.multimap.ListMultimap;
import app.util3.IOUtils;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.core.model.NormalScore;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

/**
 * ORMLite DAO over NormalScore rows. Every lookup except the mask query rethrows SQLException as
 * DataAccessException, which must be unchecked because no throws clause declares it.
 */
public class NormalScoreDaoImpl extends BaseDaoImpl<NormalScore, Integer>
        implements NormalScoreDao {

    public NormalScoreDaoImpl(ConnectionSource connectionSource,
                                     DatabaseTableConfig<NormalScore> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    public NormalScoreDaoImpl(ConnectionSource connectionSource,
                                 Class<NormalScore> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Without a connection source, the DAO must be given one and initialized before any query
     * runs.
     */
    public NormalScoreDaoImpl(Class<NormalScore> dataClass) throws SQLException {
        super(dataClass);
    }

    @Override
    public List<NormalScore> getByFeatureIdEntityId(int featureId, int entityId) {
        try {
            QueryBuilder<NormalScore, Integer> queryBuilder = queryBuilder();
            Where<NormalScore, Integer> where = queryBuilder.where();
            where.eq("feature_id", featureId);
            where.and();
            where.eq("entity_id", entityId);

            PreparedQuery<NormalScore> preparedQuery = queryBuilder.prepare();
            return query(preparedQuery);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    /**
     * Maps each state id to the entity ids whose score for featureId matches the mask. One entity
     * can appear under several states.
     */
    @Override
    public ListMultimap<Integer, Integer> getByFeatureIdWithMask(int featureId, int mask,
                                                                 Set<Integer> entityIds)
            throws SQLException {
        GenericRawResults<String[]> results = null;
        try {
            QueryBuilder<NormalScore, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("state_id",
                                       "entity_id",
                                       "value");
            Where<NormalScore, Integer> where = queryBuilder.where();
            where.eq("feature_id", featureId);
            where.and();
            where.in("entity_id", entityIds);

            // Runs raw, so each row arrives as strings in select order: data[0] is state_id,
            // data[1] is entity_id and data[2] is value.
            String queryString = queryBuilder.prepareStatementString();
            results = queryRaw(queryString);

            ListMultimap<Integer, Integer> map = new HashListMultimap<>();
            for (String[] data : results) {
                // skip scores whose value shares no bits with the mask
                int value = Integer.parseInt(data[2]);
                // Example: value 6 with mask 2 is kept, and with mask 1 it is skipped. A mask of 0
                // skips every row.
                if ((value & mask) == 0) {
                    continue;
                }

                int stateId = Integer.valueOf(data[0]);
                int entityId = Integer.valueOf(data[1]);
                map.put(stateId, entityId);
            }

            return map;
        } finally {
            // Releases the raw results on every exit, including when parsing a row throws.
            IOUtils.closeQuietly(results);
        }
    }

    /**
     * Returns only the first matching row, or null when no row matches.
     */
    @Override
    public NormalScore getByStateId(int stateId, int entityId) {
        try {
            QueryBuilder<NormalScore, Integer> queryBuilder = queryBuilder();
            Where<NormalScore, Integer> where = queryBuilder.where();
            where.eq("state_id", stateId);
            where.and();
            where.eq("entity_id", entityId);

            PreparedQuery<NormalScore> preparedQuery = queryBuilder.prepare();
            return queryForFirst(preparedQuery);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public List<NormalScore> getByStateId(int stateId) {
        try {
            return queryForEq("state_id", stateId);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public List<NormalScore> getByStateId(int stateId, Set<Integer> entityIds) {
        try {
            QueryBuilder<NormalScore, Integer> queryBuilder = queryBuilder();
            Where<NormalScore, Integer> where = queryBuilder.where();
            where.eq("state_id", stateId);
            where.and();
            where.in("entity_id", entityIds);

            PreparedQuery<NormalScore> preparedQuery = queryBuilder.prepare();
            return query(preparedQuery);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }
}
