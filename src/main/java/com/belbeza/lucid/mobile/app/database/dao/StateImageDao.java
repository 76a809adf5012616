package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.StateImage;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for StateImage including methods for querying information about StateImages.
 */
public interface StateImageDao extends Dao<StateImage, Integer> {
	public List<StateImage> getImagesForState (int stateId) throws SQLException;
}
