/*
 * ORMLite DAO contract for DependencyScore rows keyed by Integer, adding lookups filtered by state
 * id and a byte score value.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.DependencyScore;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public interface DependencyScoreDao extends Dao<DependencyScore, Integer> {
    long countByStateId(int stateId, byte value) throws SQLException;

    List<DependencyScore> getByStateIds(Set<Integer> stateIds, byte value) throws SQLException;

    /**
     * Returns only the feature ids, not whole rows.
     */
    List<Integer> getFeatureIds(int stateId, byte value) throws SQLException;
}
