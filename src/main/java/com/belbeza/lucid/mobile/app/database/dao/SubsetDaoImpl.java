/*
 * Implements SubsetDao on ORMLite's BaseDaoImpl: single subsets and names come from the
 * primary-key lookup, and the ids of one type from a raw one-column query.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import app.util3.IOUtils;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.Subset;

import java.sql.SQLException;
import java.util.List;

public class SubsetDaoImpl extends BaseDaoImpl<Subset, Integer> implements SubsetDao {

    public SubsetDaoImpl(ConnectionSource cs, DatabaseTableConfig<Subset> tableConfig) throws SQLException {
        super(cs, tableConfig);
    }

    public SubsetDaoImpl(ConnectionSource cs, Class<Subset> dataClass) throws SQLException {
        super(cs, dataClass);
    }

    @Override
    public Subset getSubset(int id) throws SQLException {
        // queryForId yields null when no row has this id.
        return queryForId(id);
    }

    @Override
    public List<Integer> getSubsetIdsByType(byte subsetType) throws SQLException {
        GenericRawResults<Integer> results = null;
        try {
            QueryBuilder<Subset, Integer> query = queryBuilder();
            query.selectColumns("_id");
            query.where().eq("subset_type", subsetType);
            // Ordering by _id ascending keeps the list stable, e.g. ids 7, 3 and 5 of one type
            // come back as 3, 5, 7.
            query.orderBy("_id", true);
            results = queryRaw(query.prepareStatementString(), new IntRowMapper());
            return results.getResults();
        }
        finally {
            // Results are closed whether the query succeeded or threw; results is null if it
            // failed before queryRaw returned.
            IOUtils.closeQuietly(results);
        }
    }

    @Override
    public String getSubsetName(int id) throws SQLException {
        Subset subset = queryForId(id);
        // A missing id gives null rather than an exception.
        return subset != null ? subset.getName() : null;
    }
}
