/*
 * Holds one feature row as mapped by ORMLite. On top of the inherited name it adds a feature type,
 * a match type, units, a list name, comments, flags for fact sheet, images and thumbnail, a group
 * id and two file paths. The no-argument constructor fixes the item type to ItemType.FEATURE. The
 * why-discarded check reads the feature type through the feature DAO by id, not through a loaded
 * Feature object.
 */
package com.belbeza.lucid.mobile.core.model;

import app.util3.StringUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.FeatureDaoImpl;

/**
 * Represents a row in the "feature" table.
 */
@DatabaseTable(tableName = "feature", daoClass = FeatureDaoImpl.class)
public class Feature extends BaseItem {
	// db columns
	public static final String FEATURE_TYPE_FIELD = "feature_type";
	public static final String INCLUDE_IN_BEST_FIELD = "include_in_best";
	public static final String LIST_NAME_FIELD = "list_name";
	public static final String UNITS_FIELD = "units";
	public static final String MATCH_TYPE_FIELD = "match_type";
	public static final String COMMENTS_FIELD = "comments";
	public static final String HAS_FACT_SHEET_FIELD = "has_fact_sheet";
	public static final String HAS_IMAGES_FIELD = "has_images";
	public static final String HAS_THUMBNAIL_FIELD = "has_thumbnail";
	public static final String GROUP_ID_FIELD = "group_id";
	public static final String THUMBNAIL_PATH_FIELD = "thumbnail_path";
	public static final String FACT_SHEET_PATH_FIELD = "fact_sheet_path";

	/**
	 * Starts at UNKNOWN, which the why-discarded check skips just as it skips grouping features.
	 */
	@DatabaseField(columnName = FEATURE_TYPE_FIELD)
	private byte featureType = FeatureType.UNKNOWN;

	@DatabaseField(columnName = INCLUDE_IN_BEST_FIELD)
	private boolean includeInBest;

	@DatabaseField(columnName = LIST_NAME_FIELD)
	private String listName;

	@DatabaseField(columnName = COMMENTS_FIELD)
	private String comments;

	@DatabaseField(columnName = UNITS_FIELD)
	private String units;

	@DatabaseField(columnName = HAS_FACT_SHEET_FIELD)
	private boolean hasFactSheet;

	@DatabaseField(columnName = HAS_IMAGES_FIELD)
	private boolean hasImages;

	@DatabaseField(columnName = HAS_THUMBNAIL_FIELD)
	private boolean hasThumbnail;

	/**
	 * Per-feature column; the why-discarded check uses the key matcher's single global match type
	 * instead of this value.
	 */
	@DatabaseField(columnName = MATCH_TYPE_FIELD)
	private byte matchType = MatchType.UNKNOWN;

	/**
	 * -1 until a group id is set or loaded.
	 */
	@DatabaseField(columnName = GROUP_ID_FIELD)
	private int groupId = -1;

	@DatabaseField(columnName = THUMBNAIL_PATH_FIELD)
	private String thumbnailPath;

	@DatabaseField(columnName = FACT_SHEET_PATH_FIELD)
	private String factSheetPath;

	/**
	 * ORMLite builds each loaded row through this no-argument constructor.
	 */
	public Feature() {
		super(ItemType.FEATURE);
	}

	public String getComments() {
		return comments;
	}

	public String getFactSheetPath() {
		return factSheetPath;
	}

	public byte getFeatureType() {
		return featureType;
	}

	public int getGroupId() {
		return groupId;
	}

	public boolean getHasFactSheet() {
		return hasFactSheet;
	}

	public boolean getHasImages() {
		return hasImages;
	}

	public boolean getHasThumbnail() {
		return hasThumbnail;
	}

	public boolean getIncludeInBest() {
		return includeInBest;
	}

	public String getListName() {
		return listName;
	}

	public byte getMatchType() {
		return matchType;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public String getUnits() {
		return units;
	}

	/**
	 * Looks at the comment text, not at a stored flag.
	 */
	public boolean hasComments() {
		return StringUtils.isNotEmpty(comments);
	}

	/**
	 * Same text test, applied to the list name.
	 */
	public boolean hasListName() {
		return StringUtils.isNotEmpty(listName);
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setFactSheetPath(String factSheetPath) {
		this.factSheetPath = factSheetPath;
	}

	public void setFeatureType(byte featureType) {
		this.featureType = featureType;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setHasFactSheet(boolean hasFactSheet) {
		this.hasFactSheet = hasFactSheet;
	}

	public void setHasImages(boolean hasImages) {
		this.hasImages = hasImages;
	}

	public void setHasThumbnail(boolean hasThumbnail) {
		this.hasThumbnail = hasThumbnail;
	}

	public void setIncludeInBest(boolean includeInBest) {
		this.includeInBest = includeInBest;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public void setMatchType(byte matchType) {
		this.matchType = matchType;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	/**
	 * matchType and both path fields are left out of the printed form.
	 */
	@Override
	public String toString() {
		return new StringBuilder("Feature[")
				.append("id=" + getId())
				.append(",name=" + getName())
				.append(",featureType=" + featureType)
				.append(",includeInBest=" + includeInBest)
				.append(",listName=" + listName)
				.append(",comments=" + comments)
				.append(",units=" + units)
				.append(",hasFactSheet=" + hasFactSheet)
				.append(",hasImages=" + hasImages)
				.append(",hasThumbnail=" + hasThumbnail)
				.append(",groupId=" + groupId)
				.append("]")
				.toString();
	}
}
