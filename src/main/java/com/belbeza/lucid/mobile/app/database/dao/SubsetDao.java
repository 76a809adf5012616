/*
 * ORMLite DAO contract for Subset rows, adding lookup by id, the ids of one subset type, and a
 * subset's name.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.Subset;

import java.sql.SQLException;
import java.util.List;

public interface SubsetDao extends Dao<Subset, Integer> {
    Subset getSubset(int id) throws SQLException;

    List<Integer> getSubsetIdsByType(byte subsetType) throws SQLException;

    String getSubsetName(int id) throws SQLException;
}
