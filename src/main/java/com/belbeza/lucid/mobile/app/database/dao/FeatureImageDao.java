/*
 * Data access for FeatureImage rows keyed by Integer, adding a per-feature image lookup to
 * ORMLite's Dao.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.FeatureImage;

import java.util.List;

public interface FeatureImageDao
    extends Dao<FeatureImage, Integer> {

    public List<FeatureImage> getImagesForFeature(int featureId);

}
