/*
 * Implements DependencyScoreDao on ORMLite's BaseDaoImpl, building each query with a QueryBuilder
 * that filters on the state_id and value columns. Counts and full rows come back through the
 * builder itself, while feature ids are fetched by a raw single-column query mapped to integers.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import app.util3.IOUtils;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.DependencyScore;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public class DependencyScoreDaoImpl extends BaseDaoImpl<DependencyScore, Integer>
        implements DependencyScoreDao {

    /**
     * Two constructors, one from a table config and one from the entity class, both passing
     * straight to BaseDaoImpl.
     */
    public DependencyScoreDaoImpl(ConnectionSource connectionSource,
                                  DatabaseTableConfig<DependencyScore> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    public DependencyScoreDaoImpl(ConnectionSource connectionSource,
                                  Class<DependencyScore> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public long countByStateId(int stateId, byte value) throws SQLException {
        QueryBuilder<DependencyScore, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("state_id", stateId).and().eq("value", value);
        // countOf runs a COUNT query, so no rows are loaded.
        return queryBuilder.countOf();
    }

    @Override
    public List<DependencyScore> getByStateIds(Set<Integer> stateIds, byte value) throws SQLException {
        QueryBuilder<DependencyScore, Integer> queryBuilder = queryBuilder();
        // Matches any of the given state ids in one IN query, each row still needing the same
        // value.
        queryBuilder.where().in("state_id", stateIds).and().eq("value", value);
        return queryBuilder.query();
    }

    @Override
    public List<Integer> getFeatureIds(int stateId, byte value) throws SQLException {
        GenericRawResults<Integer> results = null;
        try {
            QueryBuilder<DependencyScore, Integer> queryBuilder = queryBuilder();
            // Selecting only feature_id gives each raw row a single column, which IntRowMapper
            // turns into an Integer.
            queryBuilder.selectColumns("feature_id");
            queryBuilder.where().eq("state_id", stateId).and().eq("value", value);
            results = queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());
            return results.getResults();
        } finally {
            // Runs after getResults has returned the list or after a failure; results is still
            // null if the query failed before queryRaw returned.
            IOUtils.closeQuietly(results);
        }
    }
}
