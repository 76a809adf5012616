/*
 * Declares queries over numeric scores keyed by feature and entity: the entity ids scored for a
 * feature, the min/max bound range across chosen entities, and the score rows themselves.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import androidx.core.util.Pair;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.NumericScore;

import java.util.List;
import java.util.Set;

public interface NumericScoreDao extends Dao<NumericScore, Integer> {
    List<Integer> getEntityIdsByFeatureId(int featureId);

    Pair<Double, Double> getScoreRange(int featureId, Set<Integer> entityIds);

    List<NumericScore> getScores(int featureId, int entityId);

    List<NumericScore> getScores(int featureId, Set<Integer> entityIds);
}
