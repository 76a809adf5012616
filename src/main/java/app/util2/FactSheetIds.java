/*
 * Maps fact sheet paths and state IDs to entity and feature IDs through the core database DAOs. It
 * returns -1 as the not-found result when a query returns nothing or throws SQLException.
 */
package app.util2;

import app.util3.CollectionUtils;

import java.sql.SQLException;
import java.util.List;

public class FactSheetIds {

    public static int getEntityIdByFactSheet(String factSheetPath) {
        try {
            List<Integer> entityIds = DatabaseAccess.getDatabase().getEntityDao().getEntityIdsByFactSheetPath(factSheetPath);
            if (CollectionUtils.isNotEmpty(entityIds)) {
                if (entityIds.size() > 1) {
                    timber.log.Timber.w("multiple entities with factsheet path: %s ", factSheetPath);
                }
                // When several entities share a path, a warning is logged and the first ID in DAO
                // order is returned.
                return entityIds.get(0);
            }
        } catch (SQLException e) {
        }
        return -1;
    }

    public static int getFeatureIdByFactSheet(String factSheetPath) {
        try {
            List<Integer> featureIds = DatabaseAccess.getDatabase().getFeatureDao().getFeatureIdsByFactSheetPath(factSheetPath);
            if (CollectionUtils.isNotEmpty(featureIds)) {
                // The same rule applies as for entities: duplicates log a warning and the first
                // feature ID wins.
                if (featureIds.size() > 1) {
                    timber.log.Timber.w("multiple features with factsheet path: %s ", factSheetPath);
                }
                return featureIds.get(0);
            }
        } catch (SQLException e) {
        }
        return -1;
    }

    public static int getFeatureIdForState(int stateId) {
        try {
            // Only SQLException is mapped to -1; any other value from the state DAO is passed
            // through unchanged.
            return DatabaseAccess.getDatabase().getStateDao().getFeatureId(stateId);
        } catch (SQLException e) {
        }
        return -1;
    }

}
