package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.StateDaoImpl;

/**
 * Class to model a character state.
 */
@DatabaseTable(daoClass = StateDaoImpl.class, tableName = "state")
public class State extends BaseItem {

	/**
	 * The name of the Fact Sheet Path field.
	 */
	public static final String FACT_SHEET_PATH_FIELD = "fact_sheet_path";

	/**
	 * The name of the Feature ID field.
	 */
	public static final String FEATURE_ID_FIELD = "feature_id";

	/**
	 * The name of the Has Fact Sheet field.
	 */
	public static final String HAS_FACT_SHEET_FIELD = "has_fact_sheet";

	/**
	 * The name of the Has Images field.
	 */
	public static final String HAS_IMAGES_FIELD = "has_images";

	/**
	 * The name of the Has Thumbnail field.
	 */
	public static final String HAS_THUMBNAIL_FIELD = "has_thumbnail";

	/**
	 * The name of the Thumbnail Path field.
	 */
	public static final String THUMBNAIL_PATH_FIELD = "thumbnail_path";

    /**
     * Path to the fact sheet file.
     */
    @DatabaseField(columnName=FACT_SHEET_PATH_FIELD)
    private String factSheetPath;

    /**
     * The ID of the feature the state is a member of.
     */
    @DatabaseField(columnName=FEATURE_ID_FIELD)
    private Integer featureId;

    /**
     * Flag denoting whether the state has a fact sheet.
     */
    @DatabaseField(columnName=HAS_FACT_SHEET_FIELD)
    private boolean hasFactSheet;

    /**
     * Flag denoting whether the state has one or more images.
     */
    @DatabaseField(columnName=HAS_IMAGES_FIELD)
    private boolean hasImages;

    /**
     * Flag denoting whether the state has a thumbnail.
     */
    @DatabaseField(columnName=HAS_THUMBNAIL_FIELD)
    private boolean hasThumbnail;

    /**
     * Path to the related thumbnail image.
     */
    @DatabaseField(columnName=THUMBNAIL_PATH_FIELD)
    private String thumbnailPath;


    /**
     * Public default constructor.
     */
    public State()
    {
        // Passes the item type to BaseItem so every State is marked STATE, including ones ORMLite
        // builds through this no-argument constructor.
        super(ItemType.STATE);
    }

    /**
     * Public constructor with a name.
     *
     * @param name the state name
     */
    public State(String name)
    {
        super(ItemType.STATE);
        // The name is set after the super call because BaseItem must be built first.
        this.setName(name);
    }


    /**
     * Returns the Fact Sheet file path.
     *
     * @return the Fact Sheet file path
     */
    public String getFactSheetPath() {
        // May be null. It is set separately from hasFactSheet, so the flag and the path are not
        // kept in step here.
        return factSheetPath;
    }

    /**
     * Returns the feature ID.
     *
     * @return the feature ID
     */
    public Integer getFeatureId()
    {
        // Plain Integer column, not an ORMLite foreign object, so the Feature is not loaded with
        // the State.
        return featureId;
    }

    /**
     * Returns true if the state has a fact sheet.
     *
     * @return true if the state has a fact sheet
     */
    public boolean getHasFactSheet()
    {
        // Primitive boolean columns default to false when never set.
        return hasFactSheet;
    }

    /**
     * Returns true if the state has one or more images.
     *
     * @return true if the state has one or more images
     */
    public boolean getHasImages()
    {
        return hasImages;
    }

    /**
     * Returns true if the state has a thumbnail image.
     *
     * @return true if the state has a thumbnail image
     */
    public boolean getHasThumbnail()
    {
        return hasThumbnail;
    }

    /**
     * Returns the State thumbnail image path.
     *
     * @return the State thumbnail image path
     */
    public String getThumbnailPath() {
        // May be null. It is set separately from hasThumbnail, so the flag and the path are not
        // kept in step here.
        return this.thumbnailPath;
    }

    /**
     * Sets the fact sheet file path.
     *
     * @param factSheetPath the fact sheet file path
     */
    public void setFactSheetPath(String factSheetPath) {
        this.factSheetPath = factSheetPath;
    }

    /**
     * Sets the feature ID.
     *
     * @param featureId the feature ID to set
     */
    public void setFeatureId(Integer featureId) {
        this.featureId = featureId;
    }

    /**
     * Sets the flag denoting whether the state has a fact sheet.
     *
     * @param hasFactSheet the flag to set
     */
    public void setHasFactSheet(boolean hasFactSheet) {
        this.hasFactSheet = hasFactSheet;
    }

    /**
     * Sets the flag denoting whether the state has images.
     *
     * @param hasImages the flag to set
     */
    public void setHasImages(boolean hasImages) {
        this.hasImages = hasImages;
    }

    /**
     * Sets the flag denoting whether the state has a thumbnail image.
     *
     * @param hasThumbnail the flag to set
     */
    public void setHasThumbnail(boolean hasThumbnail) {
        this.hasThumbnail = hasThumbnail;
    }


    /**
     * Sets the State thumbnail image path.
     *
     * @param thumbnailPath the State thumbnail image path
     */
    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }


    /**
     * Returns a basic descriptive string of the object.
     */
    @Override
    public String toString() {
        String id = "id=" + this.getId();
        String name = ",name=" + this.getName();
        String hasFactSheet = ",hasFactSheet=" + this.hasFactSheet;
        String hasImages = ",hasImages=" + this.hasImages;
        String hasThumbnail = ",hasThumbnail=" + this.hasThumbnail;
        String featureId = ",featureId=" + this.featureId;

        // Leaves out both paths and prints only the flags and the feature ID.
        return "State[" + id + name + hasFactSheet + hasImages + hasThumbnail + featureId + "]";
    }
}
