package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.Feature;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

/**
 * DAO for Feature including methods for querying information about Features.
 */
public interface FeatureDao extends Dao<Feature, Integer> {

	/**
	 * Get a list of features.
	 *
	 * @return List of features
	 */
	public List<Feature> getFeatures ();


	/**
	 * Get a filtered list of features.
	 *
	 * @param featureIds List of feature IDs
	 * @return List of features
	 */
	public List<Feature> getFeatures (Set<Integer> featureIds);


	/**
	 * Get a filtered list of features for the supplied group.
	 *
	 * @param featureIds List of feature IDs
	 * @param groupId Group ID
	 * @return List of features
	 */
	public List<Feature> getFeatures (int groupId, Set<Integer> featureIds);


	/**
	 * Get a list of features for the supplied group.
	 *
	 * @param groupId Group ID
	 * @return List of features
	 */
	public List<Feature> getFeatures (int groupId);


	/**
	 * Get a single feature using its ID
	 *
	 * @param featureId Feature ID number
	 * @return Feature if any match the criteria
	 */
	public Feature getFeature (int featureId);


	/**
	 * Get a list of IDs for all features in this dataset.
	 *
	 * @return List of feature IDs
	 * @throws SQLException
	 */
	public List<Integer> getFeatureIds () throws SQLException;


	/**
	 * Get a list of feature ids with this fact sheet
	 *
	 * @param factSheet Fact sheet path
	 * @return List of Feature IDs
	 * @throws SQLException
	 */
	public List<Integer> getFeatureIdsByFactSheetPath (String factSheet) throws SQLException;


	/**
	 * Get a list of the best feature IDs.
	 *
	 * @return List of feature IDs
	 * @throws SQLException Error retrieving feature IDs
	 */
	public List<Integer> getBestFeatureIds () throws SQLException;


	/**
	 * Get a list of feature IDs by feature type
	 *
	 * @param type Feature type
	 * @return List of feature IDs
	 * @throws SQLException Error retrieving feature IDs
	 */
	public List<Integer> getFeatureIdsByType (byte type) throws SQLException;


	/**
	 * Get a list of feature ids for a provided group ID
	 *
	 * @param groupId Group ID
	 * @return List of feature IDs
	 * @throws SQLException
	 */
	public List<Integer> getFeatureIdsByGroupId (int groupId) throws SQLException;


	/**
	 * Get the name of a feature with the provided ID.
	 *
	 * @param featureId Feature ID
	 * @return Feature name
	 * @throws SQLException
	 */
	public String getFeatureName (int featureId) throws SQLException;


	/**
	 * Get the group ID of a feature.
	 *
	 * @param featureId Feature ID
	 * @return Group ID
	 */
	public int getGroupId (int featureId);


	/**
	 * Get the type of a feature with the provided ID.
	 *
	 * @param featureId Feature ID
	 * @return Feature type
	 * @throws SQLException
	 */
	public byte getFeatureType (int featureId) throws SQLException;


	/**
	 * Get the match type of a feature with the provided ID.
	 *
	 * @param featureId Feature ID
	 * @return Feature match type
	 * @throws SQLException
	 */
	public byte getMatchType (int featureId) throws SQLException;


	/**
	 * Check if a feature has an associated image list.
	 *
	 * @param featureId Feature ID
	 * @return Boolean indicating if images are present
	 * @throws SQLException
	 */
	public boolean hasImages (int featureId) throws SQLException;
}
