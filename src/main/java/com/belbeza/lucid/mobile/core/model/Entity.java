/*
 * Holds one entity row as mapped by ORMLite. On top of the inherited name it adds an entity type,
 * an other name, comments, flags for fact sheet, images and thumbnail, a parent id, and two file
 * paths. Both constructors fix the item type to ItemType.ENTITY.
 */
package com.belbeza.lucid.mobile.core.model;

import app.util3.StringUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.EntityDaoImpl;

/**
 * Represents a row in the "entity" table.
 */
@DatabaseTable(tableName = "entity", daoClass = EntityDaoImpl.class)
public class Entity extends BaseItem {
	// db columns
	public static final String ENTITY_TYPE_FIELD = "entity_type";
	public static final String OTHER_NAME_FIELD = "other_name";
	public static final String COMMENTS_FIELD = "comments";
	public static final String HAS_FACT_SHEET_FIELD = "has_fact_sheet";
	public static final String HAS_IMAGES_FIELD = "has_images";
	public static final String HAS_THUMBNAIL_FIELD = "has_thumbnail";
	public static final String PARENT_ID_FIELD = "parent_id";
	public static final String THUMBNAIL_PATH_FIELD = "thumbnail_path";
	public static final String FACT_SHEET_PATH_FIELD = "fact_sheet_path";

	/**
	 * Objects built in code start as EntityType.ENTITY; a loaded row replaces the value with its
	 * stored code.
	 */
	@DatabaseField(columnName = ENTITY_TYPE_FIELD)
	private byte entityType = EntityType.ENTITY;

	@DatabaseField(columnName = OTHER_NAME_FIELD)
	private String otherName;

	@DatabaseField(columnName = COMMENTS_FIELD)
	private String comments;

	@DatabaseField(columnName = HAS_FACT_SHEET_FIELD)
	private boolean hasFactSheet;

	@DatabaseField(columnName = HAS_IMAGES_FIELD)
	private boolean hasImages;

	@DatabaseField(columnName = HAS_THUMBNAIL_FIELD)
	private boolean hasThumbnail;

	/**
	 * -1 until a parent id is set or loaded.
	 */
	@DatabaseField(columnName = PARENT_ID_FIELD)
	private int parentId = -1;

	@DatabaseField(columnName = THUMBNAIL_PATH_FIELD)
	private String thumbnailPath;

	@DatabaseField(columnName = FACT_SHEET_PATH_FIELD)
	private String factSheetPath;

	/**
	 * ORMLite builds each loaded row through this no-argument constructor before filling its
	 * fields.
	 */
	public Entity() {
		super(ItemType.ENTITY);
	}

	public Entity(String name) {
		// Runs the no-argument constructor first so the item type is set before the name.
		this();
		setName(name);
	}

	public String getComments() {
		return comments;
	}

	public byte getEntityType() {
		return entityType;
	}

	public String getFactSheetPath() {
		return factSheetPath;
	}

	/**
	 * The has* flags are their own columns, and no code here keeps them in step with the path
	 * fields.
	 */
	public boolean getHasFactSheet() {
		return hasFactSheet;
	}

	public boolean getHasImages() {
		return hasImages;
	}

	public boolean getHasThumbnail() {
		return hasThumbnail;
	}

	public String getOtherName() {
		return otherName;
	}

	public int getParentId() {
		return parentId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	/**
	 * Looks at the comment text itself, not at a stored flag as the has* getters do.
	 */
	public boolean hasComments() {
		return StringUtils.isNotEmpty(comments);
	}

	/**
	 * Same text test as hasComments, applied to the other name.
	 */
	public boolean hasOtherName() {
		return StringUtils.isNotEmpty(otherName);
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setEntityType(byte entityType) {
		this.entityType = entityType;
	}

	public void setFactSheetPath(String factSheetPath) {
		this.factSheetPath = factSheetPath;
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

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	/**
	 * thumbnailPath and factSheetPath are left out, so entities that differ only in those paths
	 * print the same.
	 */
	@Override
	public String toString() {
		return new StringBuilder("Entity[")
				.append("id=" + getId())
				.append(",name=" + getName())
				.append(",entityType=" + entityType)
				.append(",otherName=" + otherName)
				.append(",comments=" + comments)
				.append(",hasFactSheet=" + hasFactSheet)
				.append(",hasImages=" + hasImages)
				.append(",hasThumbnail=" + hasThumbnail)
				.append(",parentId=" + parentId)
				.append("]")
				.toString();
	}
}
