/*
 * Declares a data access interface for SubsetItem rows keyed by Integer, adding one query for the
 * item ids of a subset.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.SubsetItem;

import java.sql.SQLException;
import java.util.List;

public interface SubsetItemDao extends Dao<SubsetItem, Integer> {
    List<Integer> getItemIds(int subsetId) throws SQLException;
}
