package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.EntityImage;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for EntityImage including methods for querying information about EntityImages.
 */
public interface EntityImageDao extends Dao<EntityImage, Integer> {

	/**
	 * SQLException is declared here, so database errors reach callers unwrapped.
	 */
	public List<EntityImage> getImagesForEntity (int entityId) throws SQLException;
}
