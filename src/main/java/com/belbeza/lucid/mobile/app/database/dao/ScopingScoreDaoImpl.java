package com.belbeza.lucid.mobile.app.database.dao;

import app.util3.IOUtils;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.ScopingScore;

import java.sql.SQLException;
import java.util.List;

/**
 * ORMLite DAO over ScopingScore rows. Unlike the score DAOs, its lookups let SQLException
 * propagate.
 */
public class ScopingScoreDaoImpl extends BaseDaoImpl<ScopingScore, Integer>
        implements ScopingScoreDao {

    public ScopingScoreDaoImpl(ConnectionSource connectionSource,
                                  DatabaseTableConfig<ScopingScore> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    public ScopingScoreDaoImpl(ConnectionSource connectionSource,
                                  Class<ScopingScore> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public ScopingScoreDaoImpl(Class<ScopingScore> dataClass) throws SQLException {
        super(dataClass);
    }

    /**
     * Entity ids that have any scoping row for the feature, each listed once, in no set order.
     */
    @Override
    public List<Integer> getNotScopedEntityIds(int featureId) throws SQLException {
        GenericRawResults<Integer> results = null;
        try {
            QueryBuilder<ScopingScore, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("entity_id");

            Where<ScopingScore, Integer> where = queryBuilder.where();
            where.eq("feature_id", featureId);

            // DISTINCT stops an entity with several rows for the feature from repeating.
            queryBuilder.distinct();

            String queryString = queryBuilder.prepareStatementString();
            results = queryRaw(queryString, new IntRowMapper());
            return results.getResults();
        } finally {
            // Closes the raw results on every path, including when the query throws.
            IOUtils.closeQuietly(results);
        }
    }

    /**
     * Every feature id present in the table, once each. An empty table gives an empty list.
     */
    @Override
    public List<Integer> getScopedFeatureIds() throws SQLException {
        GenericRawResults<Integer> results = null;
        try {
            QueryBuilder<ScopingScore, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("feature_id");

            queryBuilder.distinct();

            String queryString = queryBuilder.prepareStatementString();
            results = queryRaw(queryString, new IntRowMapper());
            return results.getResults();
        } finally {
            IOUtils.closeQuietly(results);
        }
    }
}
