/*
 * Implements the subset item DAO on ORMLite's base DAO, adding a raw query that returns the item
 * ids of one subset as a list of integers.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import app.util3.IOUtils;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.SubsetItem;

import java.sql.SQLException;
import java.util.List;

public class SubsetItemDaoImpl extends BaseDaoImpl<SubsetItem, Integer> implements SubsetItemDao  {

    public SubsetItemDaoImpl(ConnectionSource cs, DatabaseTableConfig<SubsetItem> tableConfig) throws SQLException {
        super(cs, tableConfig);
    }

    public SubsetItemDaoImpl(ConnectionSource cs, Class<SubsetItem> dataClass) throws SQLException {
        super(cs, dataClass);
    }

    /**
     * Builds SELECT item_id with WHERE subset_id equal to subsetId, runs it as raw SQL and maps
     * each row's first column through IntRowMapper; a subset with no rows yields an empty list.
     */
    @Override
    public List<Integer> getItemIds(int subsetId) throws SQLException {
        GenericRawResults results = null;

        try {
            QueryBuilder<SubsetItem,Integer> query = queryBuilder();

            query.selectColumns("item_id");
            query.where().eq("subset_id", subsetId);

            results = queryRaw(query.prepareStatementString(), new IntRowMapper());

            return results.getResults();
        }
        finally {
            // Runs on both return and exception so the raw result cursor is released; results is
            // still null if building or preparing the query failed.
            IOUtils.closeQuietly(results);
        }
    }

}
