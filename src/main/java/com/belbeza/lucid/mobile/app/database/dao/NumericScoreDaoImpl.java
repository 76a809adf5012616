/*
 * Implements the numeric-score queries on ORMLite's BaseDaoImpl, building each statement with a
 * QueryBuilder filtered on feature_id and optionally entity_id. The id and range lookups render
 * the builder to SQL text and run it as a raw query, reading columns themselves. The score lookups
 * return mapped NumericScore rows. Each SQLException is rethrown as the unchecked
 * DataAccessException, so callers need no checked handling.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import androidx.core.util.Pair;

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
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.belbeza.lucid.mobile.core.model.ScoreValue;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public class NumericScoreDaoImpl extends BaseDaoImpl<NumericScore, Integer>
        implements NumericScoreDao {

    public NumericScoreDaoImpl(ConnectionSource connectionSource,
                                  DatabaseTableConfig<NumericScore> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    public NumericScoreDaoImpl(ConnectionSource connectionSource,
                                  Class<NumericScore> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public NumericScoreDaoImpl(Class<NumericScore> dataClass) throws SQLException {
        super(dataClass);
    }

    @Override
    public List<Integer> getEntityIdsByFeatureId(int featureId) {
        GenericRawResults<Integer> results = null;
        try {
            QueryBuilder<NumericScore, Integer> queryBuilder = queryBuilder();
            // Selecting only entity_id keeps each raw row to a single column, which IntRowMapper
            // reads back as an Integer.
            queryBuilder.selectColumns("entity_id");

            Where<NumericScore, Integer> where = queryBuilder.where();
            where.eq("feature_id", featureId);

            queryBuilder.orderBy("entity_id", true);
            // DISTINCT collapses the several score rows an entity may have for one feature, so
            // each id is listed once, in ascending order.
            queryBuilder.distinct();

            // The builder is turned into SQL text because queryRaw with a custom mapper takes a
            // string, not a PreparedQuery.
            String queryString = queryBuilder.prepareStatementString();
            results = queryRaw(queryString, new IntRowMapper());
            return results.getResults();
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        } finally {
            // Runs on both success and failure so the raw results cursor is released either way.
            IOUtils.closeQuietly(results);
        }
    }

    @Override
    public Pair<Double, Double> getScoreRange(int featureId, Set<Integer> entityIds) {
        GenericRawResults<String[]> results = null;
        try {
            QueryBuilder<NumericScore, Integer> queryBuilder = queryBuilder();
            // One aggregate row comes back: the lowest o_min and highest o_max over all matching
            // rows, e.g. o_min 2 and 5 with o_max 7 and 9 give (2.0, 9.0).
            queryBuilder.selectRaw("MIN(o_min)",
                                   "MAX(o_max)");

            Where<NumericScore, Integer> where = queryBuilder.where();
            where.notIn("value",
                        ScoreValue.UNCERTAIN,
                        ScoreValue.NOT_SCOPED);
            where.and().eq("feature_id", featureId);
            where.and().in("entity_id", entityIds);

            String queryString = queryBuilder.prepareStatementString();
            results = queryRaw(queryString);

            // -1 marks a missing bound
            double min = -1;
            double max = -1;

            // An aggregate without GROUP BY yields a single row; when nothing matches, SQL MIN and
            // MAX return NULL, so the null checks keep both bounds at -1.
            String[] data = results.getFirstResult();
            if (data.length == 2 && data[0] != null && data[1] != null) {
                // Raw results arrive as strings, so each bound is parsed into a double here.
                min = Double.valueOf(data[0]);
                max = Double.valueOf(data[1]);
            }

            return Pair.create(min, max);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        } finally {
            IOUtils.closeQuietly(results);
        }
    }

    @Override
    public List<NumericScore> getScores(int featureId, int entityId) {
        try {
            QueryBuilder<NumericScore, Integer> queryBuilder = queryBuilder();
            Where<NumericScore, Integer> where = queryBuilder.where();

            where.eq("feature_id", featureId);
            where.and().eq("entity_id", entityId);

            // Unlike the raw lookups, prepare() and query() let the DAO map each row into a full
            // NumericScore object.
            queryBuilder.orderBy("entity_id", true);

            PreparedQuery<NumericScore> query = queryBuilder.prepare();
            return query(query);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public List<NumericScore> getScores(int featureId, Set<Integer> entityIds) {
        try {
            QueryBuilder<NumericScore, Integer> queryBuilder = queryBuilder();
            Where<NumericScore, Integer> where = queryBuilder.where();
            where.eq("feature_id", featureId);
            where.and().in("entity_id", entityIds);

            // Ordering by entity_id keeps the rows for each entity next to each other, from the
            // lowest id upward.
            queryBuilder.orderBy("entity_id", true);

            PreparedQuery<NumericScore> query = queryBuilder.prepare();
            return query(query);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }
}
