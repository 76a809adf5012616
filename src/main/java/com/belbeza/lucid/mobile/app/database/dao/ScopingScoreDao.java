/*
 * Declares scoping-score lookups that return entity ids for a feature and a list of feature ids;
 * both propagate the checked SQLException.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.ScopingScore;

import java.sql.SQLException;
import java.util.List;

public interface ScopingScoreDao extends Dao<ScopingScore, Integer> {
    List<Integer> getNotScopedEntityIds(int featureId) throws SQLException;

    List<Integer> getScopedFeatureIds() throws SQLException;
}
