package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.NormalScoreDaoImpl;

/**
 * Table for storing the set of states that apply to an entity.
 */
@DatabaseTable(daoClass = NormalScoreDaoImpl.class, tableName = "normal_score")
public class NormalScore extends Score {

	/**
	 * The name of the Feature ID field.
	 */
	public static final String FEATURE_ID_FIELD = "feature_id";

	/**
	 * The name of the State ID field.
	 */
	public static final String STATE_ID_FIELD = "state_id";

	/**
	 * The ID of the Feature the states apply to.
     * Note- NOT a foreign field.
	 */
	@DatabaseField(columnName=FEATURE_ID_FIELD)
	private Integer featureId;

	/**
	 * The ID of a State that applies to a feature for an entity.
     * Note- NOT a foreign field.
	 */
	@DatabaseField(columnName=STATE_ID_FIELD)
	private Integer stateId;


	/**
	 * Returns the Feature identifier.
	 *
	 * @return the Feature identifier
	 */
	public Integer getFeatureId() {
		// Plain Integer column rather than an ORMLite foreign object, so reading a row never loads
		// the Feature; the caller looks it up by this ID.
		return featureId;
	}

    /**
     * Returns the State identifier
     *
     * @return the State identifier
     */
	public Integer getStateId() {
		// Also a plain ID, so nothing ensures the State belongs to the Feature given by featureId.
		return stateId;
	}

	/**
	 * Sets the Feature ID.
	 *
	 * @param featureId the Feature ID to set
	 */
	public void setFeatureId(Integer featureId) {
		this.featureId = featureId;
	}

    /**
     * Sets the State ID
     *
     * @param stateId the State ID to set
     */
    public void setStateId(Integer stateId) {
        this.stateId = stateId;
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
        String stateId = ",stateId=" + this.stateId;

        // Inherited id, value and entity ID come through getters because those fields are private
        // in the parent classes.
        return "NormalScore[" + id + value + entityId + featureId + stateId + "]";
    }
}
