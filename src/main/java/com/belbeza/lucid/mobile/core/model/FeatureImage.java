/*
 * Image row that belongs to one feature; as a foreign field, ORMLite stores the feature's id in
 * the feature_id column.
 */
package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.FeatureImageDaoImpl;

@DatabaseTable(tableName = "feature_image", daoClass = FeatureImageDaoImpl.class)
public class FeatureImage extends BaseImage {
	public static final String FEATURE_ID_FIELD = "feature_id";

	/**
	 * Without auto-refresh ORMLite fills only the id of this Feature on load.
	 */
	@DatabaseField(columnName = FEATURE_ID_FIELD, foreign = true)
	private Feature feature;

	public Feature getFeature() {
		return feature;
	}

	public void setFeature(Feature feature) {
		this.feature = feature;
	}

	@Override
	public String toString() {
		return new StringBuilder("FeatureImage[")
				.append("id=" + getId())
				.append(",caption=" + caption)
				.append(",filename=" + filename)
				.append(",position=" + position)
				.append(",feature_id=" + (feature != null ? feature.getId() : -1))
				.append("]")
				.toString();
	}
}
