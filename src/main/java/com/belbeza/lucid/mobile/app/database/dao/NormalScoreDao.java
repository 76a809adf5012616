/*
 * Declares NormalScore lookups over ORMLite's Dao: by feature and entity, by state, optionally
 * narrowed to a set of entity ids, and a masked per-feature query returning a multimap.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import app.multimap.ListMultimap;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.NormalScore;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public interface NormalScoreDao
    extends Dao<NormalScore, Integer> {

    public List<NormalScore> getByFeatureIdEntityId(int featureId, int entityId);

    public ListMultimap<Integer, Integer> getByFeatureIdWithMask(int featureId, int mask, Set<Integer> entityIds) throws SQLException;

    /**
     * Only this overload returns a single score rather than a list.
     */
    public NormalScore getByStateId(int stateId, int entityId);

    public List<NormalScore> getByStateId(int stateId);

    public List<NormalScore> getByStateId(int stateId, Set<Integer> entityIds);
}
