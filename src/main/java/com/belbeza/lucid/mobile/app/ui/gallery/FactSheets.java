/*
 * Tells whether a feature, state or entity record has a fact sheet, by fetching the record through
 * the matching DAO of the app-wide database helper.
 */
package com.belbeza.lucid.mobile.app.ui.gallery;

import app.resources2.App;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.ItemType;

import java.sql.SQLException;

public class FactSheets {
	
	private static DatabaseHelper getDatabase() {
		return App.getInstance().getDatabaseHelper();
	}
	
	/**
	 * Any type other than the three handled here returns false, and so does a SQLException during
	 * the lookup.
	 */
	public static boolean hasFactSheet(byte type, int itemId) {
		try {
			switch (type) {
			case ItemType.FEATURE:
				return getDatabase().getFeatureDao().getFeature(itemId).getHasFactSheet();
			case ItemType.STATE:
				return getDatabase().getStateDao().getState(itemId).getHasFactSheet();
			case ItemType.ENTITY:
				return getDatabase().getEntityDao().getEntity(itemId).getHasFactSheet();
			default:
				return false;
			}
		} catch (SQLException e) {
			return false;
		}
	}
}
