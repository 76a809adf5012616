package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.NumericScoreDaoImpl;

/**
 * Table for storing the numeric ranges that apply to an entity.
 */
@DatabaseTable(daoClass = NumericScoreDaoImpl.class, tableName = "numeric_score")
public class NumericScore extends Score {

	/**
	 * The name of the Normal Min field.
	 */
	public static final String N_MIN_FIELD = "n_min";

	/**
	 * The name of the Normal Max field.
	 */
	public static final String N_MAX_FIELD = "n_max";

	/**
	 * The name of the Feature ID field.
	 */
	public static final String FEATURE_ID_FIELD = "feature_id";

	/**
	 * The name of the Outside Min field.
	 */
	public static final String O_MIN_FIELD = "o_min";

	/**
	 * The name of the Outside Max field.
	 */
	public static final String O_MAX_FIELD = "o_max";

	/**
	 * The lower limit of the normal score range.
     * Can be a NULL value
	 */
	@DatabaseField(columnName=N_MIN_FIELD)
	private Double normalMin;

	/**
	 * The upper limit of the normal score range.
     * Can be a NULL value
	 */
	@DatabaseField(columnName=N_MAX_FIELD)
	private Double normalMax;

	/**
	 * The ID of the Feature that the numeric value applies to.
     * Note- not a foreign field.
	 */
	@DatabaseField(columnName=FEATURE_ID_FIELD)
	private Integer featureId;

	/**
	 * The lower limit of the outside score range.
     * Can be a NULL value
	 */
	@DatabaseField(columnName=O_MIN_FIELD)
	private Double outsideMin;

	/**
	 * The upper limit of the outside score range.
     * Can be a NULL value
	 */
	@DatabaseField(columnName=O_MAX_FIELD)
	private Double outsideMax;

	/**
	 * Returns the Feature identifier.
	 *
	 * @return the Feature identifier
	 */
	public Integer getFeatureId() {
		// Plain Integer ID, not an ORMLite foreign object, so the Feature is not loaded with the
		// row.
		return featureId;
	}

	/**
	 * Returns the Normal Max score.
	 *
	 * @return the Normal Max score
	 */
	public Double getNormalMax() {
		// Each bound is a nullable Double; a null column stays null here instead of becoming 0.0,
		// so callers must check before unboxing.
		return normalMax;
	}

	/**
	 * Returns the Normal Min score.
	 *
	 * @return the Normal Min score
	 */
	public Double getNormalMin() {
		return normalMin;
	}

	/**
	 * Returns the Outside Max score.
	 *
	 * @return the Outside Max score
	 */
	public Double getOutsideMax() {
		return outsideMax;
	}

	/**
	 * Returns the Outside Min score.
	 *
	 * @return the Outside Min score
	 */
	public Double getOutsideMin() {
		// The outside bounds may be null on their own, without the normal bounds being null too.
		return outsideMin;
	}

	/**
	 * Returns a basic descriptive string of the object.
	 */
    @Override
    public String toString() {
        String id = "id=" + this.getId();
        String value = ",value=" + this.getValue();
        String entityId = ",entityId=" + this.getEntityId();
        String featureId = ",featureId=" + this.featureId;
        String oMin = ",oMin=" + this.outsideMin;
        String nMin = ",nMin=" + this.normalMin;
        String nMax = ",nMax=" + this.normalMax;
        String oMax = ",oMax=" + this.outsideMax;

        // Bounds are listed from outer to inner to outer: outside min, normal min, normal max,
        // outside max. A null bound prints as "null".
        return "NumericScore[" + id + value + entityId + featureId + oMin + nMin + nMax + oMax + "]";
    }
}
