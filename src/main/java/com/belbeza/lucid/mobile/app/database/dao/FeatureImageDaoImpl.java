/*
 * Implements the FeatureImage lookup on top of ORMLite's BaseDaoImpl, which supplies table mapping
 * and connection handling, and rewraps SQLException as unchecked DataAccessException.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.core.model.FeatureImage;

import java.sql.SQLException;
import java.util.List;

public class FeatureImageDaoImpl
    extends BaseDaoImpl<FeatureImage, Integer>
    implements FeatureImageDao {

    public FeatureImageDaoImpl(ConnectionSource connectionSource,
                               DatabaseTableConfig<FeatureImage> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * Passes no connection source; ORMLite needs one set and the DAO initialized before it can run
     * queries.
     */
    public FeatureImageDaoImpl(Class<FeatureImage> dataClass) throws SQLException {
        super(dataClass);
    }

    public FeatureImageDaoImpl(ConnectionSource connectionSource,
                          Class<FeatureImage> dataClass) throws SQLException {

        super(connectionSource, dataClass);
    }


    // ################################################################################
    // # Public Methods
    // ################################################################################
    @Override
    public List<FeatureImage> getImagesForFeature(int featureId) {
        try {
            // queryForEq returns every image whose feature_id equals featureId, or an empty list
            // when there are none.
            return queryForEq("feature_id", featureId);
        }
        catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

}
